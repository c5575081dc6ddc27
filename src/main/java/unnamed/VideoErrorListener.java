/*
 * On a playback error, logs it, stops the player and dismisses the activity's progress dialog.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.sollaro.dsm.v.activities.APAVideoActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private APAVideoActivity activity;

    public VideoErrorListener(APAVideoActivity activity) {
        this.activity = activity;
    }

    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(APAVideoActivity.TAG, "Error Playing Video");
        mediaPlayer.stop();
        APAVideoActivity.dismissProgressDialog(this.activity);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
