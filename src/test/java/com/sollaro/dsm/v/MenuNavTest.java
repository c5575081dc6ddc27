/*
 * Checks the phone article screen's sliding menu and bottom nav bar. The side bar opens the menu,
 * and picking an article closes it. The search list reacts to the menu opening and closing. The
 * nav buttons sit in equal quarters and share a toggle animation. Each nav button starts its
 * screen for a result that the article screen then acts on. menu() reaches the SlidingMenu as the
 * first child of the content view. click() presses a button and asserts the started component and
 * request code.
 */
package com.sollaro.dsm.v;

import static com.sollaro.dsm.v.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.*;

import com.slidingmenu.lib.SlidingMenu;
import com.sollaro.dsm.v.activities.*;
import com.sollaro.dsm.v.activities.more.APAMoreActivity;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The sliding menu and the nav bar of the phone article screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavTest {

    @Test
    public void sideBarOpensTheListAndPickingAnArticleClosesIt() {
        Activity a = startArticle();
        SlidingMenu menu = menu(a);
        ListView list = disorderList(a);
        // Before the side bar is clicked, neither the menu nor the list is showing.
        assertFalse(menu.isMenuShowing() || list.isShown());
        a.findViewById(R.id.side_bar).performClick();
        assertTrue(menu.isMenuShowing() && list.isShown());
        tap(list, 2);
        // Group C, then its row 1, Sample Entry C2.
        tap(list, 1);
        assertFalse(menu.isMenuShowing() || list.isShown());
        assertTrue(page(a).contains("Sample Entry C2"));
        a.onBackPressed(); // below the top level with the menu shut: the default handling
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuReportsOpeningAndClosingToTheSearchList() {
        Activity a = startArticle();
        a.findViewById(R.id.side_bar).performClick();
        ((View) disorderList(a).getParent()).findViewById(R.id.frag_disorder_disorder_list_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = shown(a, R.id.fragment_disorder_list);
        ((EditText) search.findViewById(R.id.frag_search_disorder_list_filter)).setText("Entry C");
        ListView results = search.findViewById(R.id.list);
        View toggles = search.findViewById(R.id.frag_toggle_button_container);
        // The toggle container shows while the menu is open and is GONE once a result is picked
        // and the menu closes.
        assertEquals(View.VISIBLE, toggles.getVisibility());
        tap(results, 0);
        assertFalse(menu(a).isMenuShowing());
        assertTrue(page(a).contains("Sample Entry C1"));
        assertEquals(View.GONE, toggles.getVisibility());
        // The old cursor is kept to show that reopening the menu gives the search list a new
        // cursor, still with the two matches for "Entry C".
        Object before = ((CursorAdapter) results.getAdapter()).getCursor();
        a.findViewById(R.id.side_bar).performClick();
        assertTrue(menu(a).isMenuShowing());
        assertNotSame(before, ((CursorAdapter) results.getAdapter()).getCursor());
        assertEquals(2, results.getAdapter().getCount());
    }

    @Test
    public void navBarSpreadsItsButtonsAcrossTheArticleAndItsToggleFoldsThem() {
        Activity a = startArticle();
        int width = shown(a, R.id.sliding_container_portrait).getWidth();
        assertTrue(width > 0);
        int[] ids = {R.id.button_recents_selector, R.id.button_bookmarks_selector, R.id.button_video_selector,
                R.id.button_more_selector};
        for (int i = 0; i < 4; i++) {
            View button = a.findViewById(ids[i]);
            // Integer division spreads the buttons: for a width of 480, each is 120 wide with
            // lefts 0, 120, 240 and 360.
            assertEquals(width / 4, button.getWidth());
            assertEquals(i * (width / 4), button.getLeft());
        }
        View recents = a.findViewById(ids[0]);
        // The animation ends at -100 at first, 0 after one toggle click and -100 after a second.
        assertEquals(-100, shift(recents), 0.01);
        a.findViewById(R.id.button_toggle).performClick();
        assertEquals(0, shift(recents), 0.01);
        a.findViewById(R.id.button_toggle).performClick();
        assertEquals(-100, shift(recents), 0.01);
    }

    @Test
    public void navButtonsOpenRecentsBookmarksVideosAndMore() {
        Activity a = startArticle();
        // Recents and Bookmarks both open APABookmarkActivity with request 101, told apart by
        // KEY_OPEN_RECENTS.
        IntentForResult recents = click(a, R.id.button_recents_selector, APABookmarkActivity.class, 101);
        assertTrue(recents.intent.getBooleanExtra("KEY_OPEN_RECENTS", false));
        IntentForResult bookmarks = click(a, R.id.button_bookmarks_selector, APABookmarkActivity.class, 101);
        assertFalse(bookmarks.intent.getBooleanExtra("KEY_OPEN_RECENTS", true));
        // Video is recorded with request code -1, that of a plain start without a result.
        click(a, R.id.button_video_selector, APAVideoListActivity.class, -1);
        IntentForResult more = click(a, R.id.button_more_selector, APAMoreActivity.class, 102);

        // A returned id of 7 opens Sample Entry A1a. A returned KEY_SHOW_HELP hides the viewer and
        // shows the landing page.
        shadowOf(a).receiveResult(recents.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_DISORDER_ID", 7));
        assertTrue(page(a).contains("Sample Entry A1a 9X10.1"));
        shadowOf(a).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_SHOW_HELP", true));
        assertEquals(View.GONE, a.findViewById(R.id.viewer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.landing_page).getVisibility());
    }

    private static SlidingMenu menu(Activity a) {
        // The SlidingMenu is the first child of the content view.
        return (SlidingMenu) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String page(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.viewer)).getLastLoadDataWithBaseURL().data;
    }

    private static IntentForResult click(Activity a, int button, Class<?> opened, int requestCode) {
        a.findViewById(button).performClick();
        // Throws a NullPointerException on the next line if the click started nothing.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(opened.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The vertical shift, in percent of the button's height, where the button's animation ends. */
    private static float shift(View button) {
        Animation animation = button.getAnimation();
        // Sizes the animated view and its parent at 100 by 100, so a translation given relative to
        // the view's height comes out in percent.
        animation.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // The first call at time 0 fixes the start time. The second, far later, reads the final
        // state.
        animation.getTransformation(0, t);
        animation.getTransformation(Long.MAX_VALUE / 2, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // MTRANS_Y is the vertical translation of the resulting matrix.
        return values[Matrix.MTRANS_Y];
    }
}
