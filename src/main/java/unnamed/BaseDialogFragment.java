package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A fragment without a view that shows a dialog while it is started.
 */
public abstract class BaseDialogFragment extends ContentFragment
{
    /** The dialog while it is shown; null otherwise. */
    public Dialog dialog;
    /** Applied to the dialog after onCreateDialog returns. */
    public boolean cancelable = true;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(activity);
    }

    /**
     * Adds this fragment under tag, without a container.
     */
    public void show(FragmentHost manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    @Override
    void performStart() {
        Dialog created = onCreateDialog(savedState);
        // onCreateDialog may set cancelable while dialog is still null, so it is applied here.
        created.setCancelable(cancelable);
        created.setOnDismissListener(new DismissListener(this));
        dialog = created;
        created.show();
        super.performStart();
    }

    @Override
    void performStop() {
        super.performStop();
        Dialog shown = dialog;
        // Cleared first, so the dismiss listener knows the framework dismissed it.
        dialog = null;
        if (shown != null) {
            shown.dismiss();
        }
    }

    /**
     * Removes the fragment when the user dismisses its dialog, so it is not shown again at the
     * next start.
     */
    private static final class DismissListener implements DialogInterface.OnDismissListener
    {
        private final BaseDialogFragment owner;

        DismissListener(BaseDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onDismiss(DialogInterface d) {
            if (owner.dialog == d && owner.added && owner.host != null) {
                owner.dialog = null;
                owner.host.beginTransaction().remove(owner).commit();
            }
        }
    }
}
