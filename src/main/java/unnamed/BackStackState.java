/*
 * Flattens a back stack record's linked list of operations into one int array, together with its
 * name, title and transition values, so the record can be written to a Parcel and rebuilt later.
 * The record constructor builds the snapshot. writeToParcel and the Parcel constructor move the
 * fields in the same order. restoreTransaction turns the snapshot back into a record, looking up
 * each fragment by its index in the given host.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Parcelable snapshot of a back stack record, used to save and restore its
 * fragment operations.
 */
final class BackStackState implements Parcelable
{
    /**
     * Parcelable types need this static CREATOR field so they can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new BackStackStateCreator();

    /**
     * Holds seven ints per operation (command, fragment index or -1, four animation ids, removed
     * count), each followed by that many removed-fragment indices.
     */
    private int[] opData;
    private int transition;
    private int transitionStyle;
    private String name;
    private int titleRes;
    private int breadCrumbShortTitleRes;
    private int shortTitleRes;
    private CharSequence breadCrumbTitle;
    private CharSequence breadCrumbShortTitle;

    public BackStackState(Parcel in)
    {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other corrupts every later field.
        opData = in.createIntArray();
        transition = in.readInt();
        transitionStyle = in.readInt();
        name = in.readString();
        titleRes = in.readInt();
        shortTitleRes = in.readInt();
        breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        breadCrumbShortTitleRes = in.readInt();
        breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public BackStackState(BackStackRecord bse)
    {
        int numRemoved = 0;
        TransactionOp op = bse.head;
        while (op != null) {
            if (op.removed != null) {
                numRemoved += op.removed.size();
            }
            op = op.next;
        }
        // For example, two operations where the first removes two fragments need 7*2+2 = 16 ints;
        // this assumes numOp equals the number of linked operations.
        opData = new int[7 * bse.numOp + numRemoved];

        // This is checked only after the counting pass, so a record not added to the back stack
        // throws before any data is copied.
        if (!bse.addToBackStack) {
            throw new IllegalStateException("Not on back stack");
        }

        op = bse.head;
        int pos = 0;
        while (op != null) {
            opData[pos++] = op.cmd;
            opData[pos++] = op.fragment != null ? op.fragment.index : -1;
            opData[pos++] = op.enterAnim;
            opData[pos++] = op.exitAnim;
            opData[pos++] = op.popEnterAnim;
            opData[pos++] = op.popExitAnim;
            // A null removed list is written as a count of zero, the same as an empty list.
            if (op.removed != null) {
                final int N = op.removed.size();
                opData[pos++] = N;
                for (int i=0; i<N; i++) {
                    opData[pos++] = op.removed.get(i).index;
                }
            } else {
                opData[pos++] = 0;
            }
            op = op.next;
        }
        transition = bse.transition;
        transitionStyle = bse.transitionStyle;
        name = bse.name;
        titleRes = bse.titleRes;
        shortTitleRes = bse.shortTitleRes;
        breadCrumbTitle = bse.breadCrumbTitle;
        breadCrumbShortTitleRes = bse.breadCrumbShortTitleRes;
        breadCrumbShortTitle = bse.breadCrumbShortTitle;
    }

    public final BackStackRecord restoreTransaction(FragmentHost fm) {
        BackStackRecord bse = new BackStackRecord(fm);
        int pos = 0;
        while (pos < opData.length) {
            TransactionOp op = new TransactionOp();
            op.cmd = opData[pos++];
            // A negative index restores a null fragment; any other value must still be a valid
            // position in fm.fragments.
            if (opData[pos] >= 0) {
                op.fragment = fm.fragments.get(opData[pos]);
            } else {
                op.fragment = null;
            }
            pos++;
            op.enterAnim = opData[pos++];
            op.exitAnim = opData[pos++];
            op.popEnterAnim = opData[pos++];
            op.popExitAnim = opData[pos++];
            final int N = opData[pos++];
            // A zero count leaves removed as null rather than an empty list.
            if (N > 0) {
                op.removed = new ArrayList<ContentFragment>(N);
                for (int i=0; i<N; i++) {
                    final ContentFragment r = fm.fragments.get(opData[pos++]);
                    op.removed.add(r);
                }
            }
            bse.addOp(op);
        }
        bse.transition = transition;
        bse.transitionStyle = transitionStyle;
        bse.name = name;
        bse.titleRes = titleRes;
        // Restored records are always marked as on the back stack, which matches the check in the
        // snapshot constructor.
        bse.addToBackStack = true;
        bse.shortTitleRes = shortTitleRes;
        bse.breadCrumbTitle = breadCrumbTitle;
        bse.breadCrumbShortTitleRes = breadCrumbShortTitleRes;
        bse.breadCrumbShortTitle = breadCrumbShortTitle;
        bse.bumpBackStackRef(1);
        return bse;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(opData);
        dest.writeInt(transition);
        dest.writeInt(transitionStyle);
        dest.writeString(name);
        dest.writeInt(titleRes);
        dest.writeInt(shortTitleRes);
        TextUtils.writeToParcel(breadCrumbTitle, dest, 0);
        dest.writeInt(breadCrumbShortTitleRes);
        TextUtils.writeToParcel(breadCrumbShortTitle, dest, 0);
    }
}
