/*
 * Tests the video list opened from the article screen's nav bar and the player that a row starts,
 * under Robolectric. freshProcess makes the paused AsyncTask shadow hand each task's background
 * work to the background list instead of running it. finishLoad then runs that work and idles the
 * main looper, so each test can check the player both while loading and after. Helpers build the
 * list from the intent the nav bar starts, and the player either from the intent a row tap starts
 * or from a hand-built intent. Checks read dialogs, toasts and the VideoView shadow.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sollaro.dsm.v.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollaro.dsm.v.activities.APAVideoActivity;
import com.sollaro.dsm.v.activities.APAVideoListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.DisorderEntry;

/** The video list and player, from the article screen's nav bar. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** The load task's background work, held until the test runs it. */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void freshProcess() {
        // Replaces AsyncTask's executor so that background::add only queues work, and nothing runs
        // until finishLoad. JUnit makes a new instance for each test, so the queue starts empty
        // every time.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @Test
    public void videoButtonListsTheVideosAndATapPlaysTheCataloguedStream() {
        // Rows of the video list carry the video name in row_code_1, not row_title.
        ListView list = videoList().findViewById(R.id.video_list);
        assertEquals(List.of("Sample Video One", "Sample Video Two"), TestSupport.rowTexts(list, R.id.row_code_1));

        // Position 1 is the second row, and tap also passes it as the item id.
        Activity player = tap(list, 1);
        // Right after setup, the latest dialog is the loading dialog the player shows before its
        // task has run.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Sample Video Two", ((TextView) player.findViewById(R.id.top_bar)).getText().toString());

        // Once the queued lookup runs, the view holds the catalogued stream address, but the
        // loading dialog stays until playback is prepared.
        finishLoad();
        VideoView video = player.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("http://127.0.0.1:8080/videos/1002.mp4", shadowOf(video).getVideoURIString());
        assertTrue(loading.isShowing());

        // Calling the prepared listener by hand acts as the media player becoming ready. The
        // player then starts and dismisses the dialog.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertFalse(loading.isShowing());
    }

    @Test
    public void withoutANetworkThePlayerDoesNotOpenAndTheMessageShows() {
        Activity videoList = videoList();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check fails before any player intent is
        // sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = videoList.findViewById(R.id.video_list);
        // Lays the list out so that child 0 exists for the click.
        TestSupport.rowTexts(list, R.id.row_code_1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(videoList).getNextStartedActivity());
        assertEquals(videoList.getString(R.string.network_connection_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownVideoShowsTheErrorWhoseOkClosesThePlayerAndBackCancelsALoad() {
        // The lookup fails for this entry, so after finishLoad the latest dialog is the error
        // alert and no video address is set.
        Activity player = player(new DisorderEntry("Missing", "4040"));
        finishLoad();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.msg_error_dlg), shadowOf(error).getMessage().toString());
        assertNull(shadowOf((VideoView) player.findViewById(R.id.video_player)).getVideoURIString());
        // OK on the error dialog must close it and finish the player.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(error.isShowing());
        assertTrue(player.isFinishing());

        Activity loading = player(new DisorderEntry("Sample Video One", "1001"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // Back comes before the queued work runs. finishLoad still runs that work, yet the player
        // must end up finishing, with the progress dialog gone and no address set.
        loading.onBackPressed();
        finishLoad();
        assertTrue(loading.isFinishing());
        assertFalse(progress.isShowing());
        assertNull(shadowOf((VideoView) loading.findViewById(R.id.video_player)).getVideoURIString());
    }

    /** The video list as the article screen's nav bar starts it. */
    private static Activity videoList() {
        // startArticle idles so the article's posted work has run before the nav bar is used.
        Activity article = TestSupport.startArticle();
        View navBar = article.findViewById(R.id.navbar);
        navBar.findViewById(R.id.button_video_selector).performClick();
        // The nav bar starts the list through an intent, which is read back from the article's
        // shadow and used to build the list activity.
        Intent started = shadowOf(article).getNextStartedActivity();
        assertEquals(APAVideoListActivity.class.getName(), started.getComponent().getClassName());
        Activity videoList = Robolectric.buildActivity(APAVideoListActivity.class, started).setup().get();
        idle();
        return videoList;
    }

    /** Taps a row of the video list and builds the player from the intent it starts. */
    private static Activity tap(ListView list, int position) {
        TestSupport.rowTexts(list, R.id.row_code_1);
        // Passes the row position as the item id too.
        list.performItemClick(list.getChildAt(position), position, position);
        // The list's context is the list activity, whose shadow records the intent the tap
        // started.
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(APAVideoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(APAVideoActivity.class, started).setup().get();
    }

    private static Activity player(DisorderEntry video) {
        // Builds the player's intent directly, bypassing the list, with the entry under
        // "KEY_VIDEO_DATA".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APAVideoActivity.class)
                .putExtra("KEY_VIDEO_DATA", video);
        return Robolectric.buildActivity(APAVideoActivity.class, intent).setup().get();
    }

    private void finishLoad() {
        // Iterates a copy of the queue, so work added while running cannot break the loop. The
        // queue is cleared afterwards, and idling delivers the task's main-thread result.
        for (Runnable work : new ArrayList<>(background))
            work.run();
        background.clear();
        idle();
    }

}
