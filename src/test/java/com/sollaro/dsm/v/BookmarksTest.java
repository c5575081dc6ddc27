/*
 * Drives recents and bookmarks from the phone article screen under Robolectric. start builds one
 * article screen per test and opens entries by id, and bookmark also taps the bookmark button for
 * each one. open taps a nav bar button, saves the started-for-result request and builds
 * APABookmarkActivity from its intent. A tapped row's result intent is then fed back to the
 * article screen with receiveResult. The article and request fields carry state between helpers,
 * so open must come before a result is delivered.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sollaro.dsm.v.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sollaro.dsm.v.activities.APABookmarkActivity;
import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;

import unnamed.RecentsContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Recents and bookmarks, reached from the article screen's nav bar. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Created by the first start in a test and reused after that; setting it to null forces a
     * fresh screen.
     */
    private APAPhoneArticleActivity article;
    /**
     * Overwritten by every open; receiveResult needs the latest request's intent to route the
     * result back.
     */
    private IntentForResult request;

    @Test
    public void recentsListNewestFirstAndATappedRowIsShownAndMovesToTheTop() {
        start(5, 10, 11);
        Activity recents = open(R.id.button_recents_selector);
        // Recents are newest first, so opening 5, 10 and 11 in that order lists C1, B2, A2.
        assertEquals(List.of("Sample Entry C1", "Sample Entry B2", "Sample Entry A2"), rows(recents));

        // Row 1 is B2, so the result must carry id 10.
        TestSupport.tap(list(recents), 1);
        assertTrue(recents.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recents).getResultCode());
        Intent result = shadowOf(recents).getResultIntent();
        assertEquals(10, result.getIntExtra("KEY_DISORDER_ID", -1));

        shadowOf(article).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(shownArticle().contains("Sample Entry B2"));
        // Showing B2 again moves it to the top, giving B2, C1, A2.
        assertEquals(List.of("Sample Entry B2", "Sample Entry C1", "Sample Entry A2"),
                rows(open(R.id.button_recents_selector)));
    }

    @Test
    public void clearEmptiesTheRecentsAndHidesItself() {
        start();
        Activity recents = open(R.id.button_recents_selector);
        assertEquals(List.of(), rows(recents));
        assertEquals(View.GONE, recents.findViewById(R.id.delete_bookmark_button).getVisibility());

        // Reuses the same article screen, so these recents are added to the same store.
        start(7, 8);
        recents = open(R.id.button_recents_selector);
        assertEquals(2, rows(recents).size());
        View clear = recents.findViewById(R.id.delete_bookmark_button);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        idle();
        assertEquals(List.of(), rows(recents));
        assertEquals(View.GONE, clear.getVisibility());
        // Reopening the screen checks that the clear reached storage, not only the shown list.
        assertEquals(List.of(), rows(open(R.id.button_recents_selector)));
    }

    @Test
    public void bookmarksListWithCheckboxesAndATappedRowIsShown() {
        start();
        bookmark(5, 10, 11);
        Activity bookmarks = open(R.id.button_bookmarks_selector);
        // Unlike recents, bookmarks made in the order 5, 10, 11 are not listed in reverse.
        assertEquals(List.of("Sample Entry A2", "Sample Entry B2", "Sample Entry C1"), rows(bookmarks));
        assertEquals(View.VISIBLE, checkbox(bookmarks, 0).getVisibility());

        TestSupport.tap(list(bookmarks), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
        Intent result = shadowOf(bookmarks).getResultIntent();
        assertEquals(10, result.getIntExtra("KEY_DISORDER_ID", -1));
        shadowOf(article).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(shownArticle().contains("Sample Entry B2"));
    }

    @Test
    public void deleteRemovesTheCheckedBookmarksOnlyAndHidesOnceNoneIsLeft() {
        start();
        bookmark(5, 10, 11);
        Activity bookmarks = open(R.id.button_bookmarks_selector);
        View delete = bookmarks.findViewById(R.id.delete_bookmark_button);
        // Deleting with nothing checked removes nothing, so all 3 rows remain.
        delete.performClick();
        idle();
        assertEquals(3, rows(bookmarks).size());

        // Checking rows 0 and 2 (A2 and C1) and deleting leaves only B2, and the button stays
        // visible while a bookmark remains.
        checkbox(bookmarks, 0).performClick();
        checkbox(bookmarks, 2).performClick();
        delete.performClick();
        idle();
        assertEquals(List.of("Sample Entry B2"), rows(bookmarks));
        assertEquals(View.VISIBLE, delete.getVisibility());

        // After the delete only one row is left, so row 0 is now B2.
        checkbox(bookmarks, 0).performClick();
        delete.performClick();
        idle();
        assertEquals(List.of(), rows(bookmarks));
        assertEquals(View.GONE, delete.getVisibility());
        Activity again = open(R.id.button_bookmarks_selector);
        assertEquals(List.of(), rows(again));
        assertEquals(View.GONE, again.findViewById(R.id.delete_bookmark_button).getVisibility());
    }

    @Test
    public void checkedRowsStayCheckedWhenTheScreenComesBack() {
        start();
        bookmark(5, 10);
        article.findViewById(R.id.navbar).findViewById(R.id.button_bookmarks_selector).performClick();
        Intent intent = shadowOf(article).getNextStartedActivityForResult().intent;
        // The controller is kept so the same screen instance can go through pause, stop and
        // restart, which checks that checked rows survive a return without recreation.
        ActivityController<APABookmarkActivity> screen = Robolectric.buildActivity(APABookmarkActivity.class, intent).setup();
        idle();
        checkbox(screen.get(), 0).performClick();
        screen.pause().stop().restart().start().resume();
        idle();
        assertEquals(List.of("Sample Entry A2", "Sample Entry B2"), rows(screen.get()));
        assertTrue(((CheckBox) checkbox(screen.get(), 0)).isChecked());
        assertFalse(((CheckBox) checkbox(screen.get(), 1)).isChecked());
    }

    @Test
    public void aRecentsRowWhoseEntryIsGoneChangesNoArticle() {
        start(5);
        ContentValues gone = new ContentValues();
        gone.put("disorderid", 99);
        // Inserting id 99 directly through the recents provider puts a recent for an entry the
        // screen cannot show at the top of the list.
        article.getContentResolver().insert(Uri.parse(RecentsContract.ADD_URI + "99"), gone);
        // Picking row 0, the id 99 row, must leave A2 shown.
        pick(0);
        assertTrue(shownArticle().contains("Sample Entry A2"));

        article = null; // a new article screen opens on the gone entry and shows none
        start();
        pick(0);
        assertFalse(article.findViewById(R.id.bookmark_button).isEnabled());
    }

    /** Opens the recents and picks a row; the article screen gets the result. */
    private void pick(int row) {
        Activity recents = open(R.id.button_recents_selector);
        TestSupport.tap(list(recents), row);
        shadowOf(article).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(recents).getResultIntent());
        idle();
    }

    /** Starts the article screen (once) and opens the given articles in turn. */
    private void start(int... ids) {
        if (article == null)
            article = TestSupport.startArticle();
        for (int id : ids) {
            article.onDisorderSelected(id);
            idle();
        }
    }

    private void bookmark(int... ids) {
        for (int id : ids) {
            start(id);
            // Each bookmarked entry is opened first, so it is also added to recents.
            article.findViewById(R.id.bookmark_button).performClick();
            idle();
        }
    }

    /** Taps a nav bar button and builds the screen it starts for a result. */
    private Activity open(int button) {
        article.findViewById(R.id.navbar).findViewById(button).performClick();
        // Both nav buttons start APABookmarkActivity for a result with request code 101, and the
        // started intent decides which list it shows.
        request = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        Activity screen = Robolectric.buildActivity(APABookmarkActivity.class, request.intent).setup().get();
        idle();
        return screen;
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.more_list);
    }

    private static List<String> rows(Activity screen) {
        return TestSupport.rowTitles(list(screen));
    }

    private static View checkbox(Activity screen, int row) {
        // getChildAt counts laid-out child views, which match adapter positions only while the
        // list is scrolled to the top.
        return list(screen).getChildAt(row).findViewById(R.id.row_checkbox);
    }

    private String shownArticle() {
        WebView viewer = article.findViewById(R.id.viewer);
        // Reads the HTML last passed to loadDataWithBaseURL, so the check sees what was loaded
        // rather than what was rendered.
        return shadowOf(viewer).getLastLoadDataWithBaseURL().data;
    }

}
