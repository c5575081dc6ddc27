/*
 * Plays one video chosen in the video list. It extends Activity directly, so the base class's
 * portrait lock and database reload do not apply. onCreate reads a DisorderEntry from the
 * KEY_VIDEO_DATA extra, shows its label as the title, and passes its detail, parsed as a long id,
 * to a VideoLoadTask. The task reports back through the static methods: createProgressDialog and
 * showLoading for the loading state, then showVideo with the loaded Video or null. Buffering, seek
 * completion, pause and back each dismiss the progress dialog.
 */
package com.sollaro.dsm.v.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sollaro.dsm.v.R;
import com.brightcove.mobile.mediaapi.model.Video;

import unnamed.DialogFinishListener;
import unnamed.DisorderEntry;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoLoadTask;
import unnamed.VideoPreparedListener;

/**
 * Video Play Activity Class
 */
public class APAVideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener {

    /**
     * The Class Name(Tag)
     */
    public final static String TAG = APAVideoActivity.class.getSimpleName();

    /**
     * 동영상 Loading 상태를 나타내는 Dialog
     */
    private ProgressDialog progressDialog = null;

    /**
     * 동영상을 표시하는 VideoView
     */
    private VideoView videoView = null;

    /**
     * 동영상 Loading 완료후 동영상 URI를 얻어오기 위한 VideoLoadTask
     */
    private VideoLoadTask loadVideoTask = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // The detail must be a decimal number, for example "12345" becomes 12345L. Otherwise
        // Long.parseLong throws NumberFormatException.
        DisorderEntry data = (DisorderEntry) this.getIntent().getSerializableExtra("KEY_VIDEO_DATA");

        Button topButton = (Button) findViewById(R.id.top_bar);
        topButton.setText(data.getLabel());

        loadVideoTask = new VideoLoadTask(this);
        loadVideoTask.execute(Long.parseLong(data.getDetail()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        dismissProgressDialog();

        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // cancel(true) also interrupts the task's worker thread if it is still loading.
        if (loadVideoTask != null) {
            loadVideoTask.cancel(true);
        }

        dismissProgressDialog();

        super.onBackPressed();
    }

    /**
     * 동영상 Loading 완료후 동영상을 표시하기 위한 함수 동영상 정보가 없는 경우에 ErrorDialog를 표시한다.
     * 
     * @param videoInfo
     *            - 동영상 정보
     */
    public static void showVideo(APAVideoActivity activity, Video videoInfo) {
        // A null video means the load produced nothing. The dialog's OK button gets a
        // DialogFinishListener for this activity.
        if (videoInfo != null) {
            activity.videoView = (VideoView) activity.findViewById(R.id.video_player);
            activity.videoView.setVisibility(View.VISIBLE);

            activity.videoView.setVideoURI(Uri.parse(videoInfo.getFlvUrl()));
            activity.videoView.setMediaController(new MediaController(activity));
            activity.videoView.setOnCompletionListener(new VideoCompletionListener(activity));
            activity.videoView.setOnErrorListener(new VideoErrorListener(activity));
            activity.videoView.setOnPreparedListener(new VideoPreparedListener(activity));
        } else {
            activity.dismissProgressDialog();

            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
            dlgBuilder.setTitle(R.string.title_error_dlg);
            dlgBuilder.setMessage(R.string.msg_error_dlg);
            dlgBuilder.setPositiveButton(android.R.string.ok, new DialogFinishListener(activity));
            dlgBuilder.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The dialog is closed only once the player is actually playing, not on every buffering
        // update.
        if (mp.isPlaying()) {
            dismissProgressDialog();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        dismissProgressDialog();

        // Playback restarts after each seek, with the loading dialog already closed.
        mp.start();
    }

    /**
     * Loading Progress를 표시하기 위한 Progress Dialog Instance를 생성한다.
     */
    public static void createProgressDialog(APAVideoActivity activity) {
        // The dialog is created lazily, once. showLoading does nothing until this has run.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getString(R.string.msg_loading_dlg));
            // The dialog cannot be cancelled by back or by an outside touch. Back is handled by
            // onBackPressed, which cancels the task and dismisses it.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Progress Dialog가 표시되고 있으면 해당 Dialog를 close하는 함수
     */
    private void dismissProgressDialog() {
        // Checking isShowing skips dialogs that exist but are not shown, so any path may call
        // this.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static bridge for the listener and task classes, which cannot call the private method.
     */
    public static void dismissProgressDialog(APAVideoActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * 기본 Loading 메시지로 Progress Dialog를 표시하는 함수
     */
    public static void showLoading(APAVideoActivity activity, String msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage(activity.getString(R.string.msg_loading_dlg));

            activity.progressDialog.show();
        }
    }

    public static boolean setVideoPrepared(APAVideoActivity activity, boolean prepared) {
        return prepared;
    }

    public static VideoView getVideoView(APAVideoActivity activity) {
        return activity.videoView;
    }
}
