/*
 * When the video is ready, clears the prepared flag and registers the activity for buffering and
 * seek updates. It then dismisses the progress dialog and starts the activity's video view.
 */
package unnamed;

import android.media.MediaPlayer;

import com.sollaro.dsm.v.activities.APAVideoActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private APAVideoActivity activity;

    public VideoPreparedListener(APAVideoActivity activity) {
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        APAVideoActivity.setVideoPrepared(this.activity, false);
        // The activity itself must implement both listener interfaces to be passed here.
        mediaPlayer.setOnBufferingUpdateListener(this.activity);
        mediaPlayer.setOnSeekCompleteListener(this.activity);
        APAVideoActivity.dismissProgressDialog(this.activity);
        APAVideoActivity.getVideoView(this.activity).start();
    }
}
