/*
 * Click handler for a dialog on the video activity: whichever button is pressed, it dismisses the
 * dialog and then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sollaro.dsm.v.activities.APAVideoActivity;

public final class DialogFinishListener implements DialogInterface.OnClickListener {
    private APAVideoActivity activity;

    public DialogFinishListener(APAVideoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
