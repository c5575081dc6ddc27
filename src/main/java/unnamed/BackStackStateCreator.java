/*
 * Lets a BackStackState be rebuilt from a Parcel, and lets arrays of it be allocated when it is
 * read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of BackStackState parcels.
 */
final class BackStackStateCreator implements Parcelable.Creator<BackStackState>
{
    @Override
    public BackStackState createFromParcel(Parcel in) {
        return new BackStackState(in);
    }

    @Override
    public BackStackState[] newArray(int size) {
        return new BackStackState[size];
    }
}
