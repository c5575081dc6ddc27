/*
 * When playback reaches its end, sets the activity's video-prepared flag to true.
 * VideoPreparedListener sets the same flag to false.
 */
package unnamed;

import android.media.MediaPlayer;

import com.sollaro.dsm.v.activities.APAVideoActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private APAVideoActivity activity;

    public VideoCompletionListener(APAVideoActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        APAVideoActivity.setVideoPrepared(this.activity, true);
    }
}
