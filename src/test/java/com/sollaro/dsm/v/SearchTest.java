/*
 * Drives the phone article screen under Robolectric to check the search list that takes the place
 * of the classification list in the side menu. Each test builds the activity and opens the menu
 * and its filter through openSearch. It then types into the filter and reads results back through
 * rows, which lays the list out first so that its rows exist. The tests also read the app's shared
 * preferences for the saved query and the search-shown flag, and the last test checks that an open
 * search and its query come back in a new activity.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The search list stacked over the classification list, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void namesCodesAndFullTextListTheirMatchesWithCodes() {
        // openSearch returns the view last added to the menu's container, so the filter and the
        // list are looked up inside that search view.
        View search = openSearch(Robolectric.buildActivity(APAPhoneArticleActivity.class).setup().get());
        EditText text = search.findViewById(R.id.frag_search_disorder_list_filter);
        ListView list = search.findViewById(R.id.list);

        // Setting the text alone refreshes the list, with no submit step. Each row reads as its
        // title followed by whichever of its two code views are visible.
        text.setText("A1");
        assertEquals(List.of("Sample Entry A1a 9X10.1 (X10.1)", "Sample Entry A1b 9X10.2 (X10.2)"), rows(list));
        // Lower-case "x20" still matches the codes X20.0 and X20.1, so matching on codes ignores
        // case.
        text.setText("x20");
        assertEquals(List.of("Sample Entry B1 9X20.0 (X20.0)", "Sample Entry B1 Variant 9X20.1 (X20.1)"), rows(list));

        // "also" is only in an article body: the name search finds nothing, the full text finds it.
        text.setText("also");
        assertEquals(List.of(), rows(list));
        // Clicking the full-text radio reruns the current query over article bodies without
        // retyping it.
        search.findViewById(R.id.frag_radio_full_search).performClick();
        assertEquals(List.of("Sample Entry B1 9X20.0 (X20.0)"), rows(list));
        text.setText("placeholder");
        // rows reads only the children laid out in a 2000-pixel-high list, so a count this large
        // depends on that height.
        assertEquals(8, rows(list).size());

        // Empty, blank, unmatched, quote and wildcard input must all give an empty list rather
        // than an error or every row. The input is the assertion message, so a failure names it.
        for (String none : new String[] {"", "   ", "zzz", "it's", "\"", "%'\"*"}) {
            text.setText(none);
            assertEquals(none, List.of(), rows(list));
        }
        // Runs the same kind of input again under the name search, this time with a comment
        // sequence added.
        search.findViewById(R.id.frag_radio_disorder_search).performClick();
        for (String none : new String[] {"zzz", "it's", "'; --"}) {
            text.setText(none);
            assertEquals(none, List.of(), rows(list));
        }

        text.setText("B1");
        // The clear icon must empty the filter, the list and the saved query together.
        search.findViewById(R.id.frag_search_clear_filter_imageview).performClick();
        assertEquals("", text.getText().toString());
        assertEquals(List.of(), rows(list));
        // The null default tells a missing key apart from a stored empty string.
        assertEquals("", prefs().getString("KEY_SEARCH_TEXT", null));
    }

    @Test
    public void pickingAResultShowsAndHighlightsItAndBackClosesTheSearch() {
        Activity a = Robolectric.buildActivity(APAPhoneArticleActivity.class).setup().get();
        View search = openSearch(a);
        ((EditText) search.findViewById(R.id.frag_search_disorder_list_filter)).setText("variant");
        ListView list = search.findViewById(R.id.list);
        // tap moves the adapter's cursor to another row before it clicks. The screen must
        // therefore load the entry from the clicked position, not from the cursor's current row.
        TestSupport.tap(list, 0);

        WebView viewer = a.findViewById(R.id.viewer);
        // The viewer receives the article as HTML data, and only its heading is checked.
        assertTrue(shadowOf(viewer).getLastLoadDataWithBaseURL().data
                .contains("<h1>Sample Entry B1 Variant 9X20.1 (X20.1)</h1>"));
        // Lays the list out again so that child 0 exists with its new background.
        TestSupport.rowTitles(list);
        // getCreatedFromResId gives the drawable resource that the row's background was built
        // from.
        assertEquals(R.drawable.cell_background_more_highlighted,
                shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());

        // Back while the search shows must close the search without finishing the activity. Idling
        // the main looper runs what the screen posts.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertEquals(List.of("Sample Group A", "Sample Group B", "Sample Group C"),
                TestSupport.rowTitles(TestSupport.disorderList(a)));
        // The default is true, so this fails if the flag was never written.
        assertFalse(prefs().getBoolean("KEY_SHOW_SEARCH_FRAGMENT", true));
        assertEquals("", prefs().getString("KEY_SEARCH_TEXT", null));
    }

    @Test
    public void aSearchLeftOpenIsOpenAgainAfterARestart() {
        ActivityController<APAPhoneArticleActivity> first =
                Robolectric.buildActivity(APAPhoneArticleActivity.class).setup();
        View search = openSearch(first.get());
        ((EditText) search.findViewById(R.id.frag_search_disorder_list_filter)).setText("A1");
        // Runs the first activity through its whole teardown, so the second one starts only from
        // what was saved.
        first.pause().stop().destroy();

        Activity again = Robolectric.buildActivity(APAPhoneArticleActivity.class).setup().get();
        // Runs the work the new activity posted while it restored the search.
        shadowOf(Looper.getMainLooper()).idle();
        search = TestSupport.shown(again, R.id.fragment_disorder_list);
        // The last child of the menu's container must be the search view, not the classification
        // list.
        assertEquals(R.id.search_view, search.getId());
        assertEquals("A1", ((EditText) search.findViewById(R.id.frag_search_disorder_list_filter)).getText().toString());
        // The restored query reruns and lists the same two entries that "A1" gave in the first
        // test.
        assertEquals(2, rows(search.findViewById(R.id.list)).size());
    }

    /** Opens the menu from the article's side bar and taps the filter above the list. */
    private static View openSearch(Activity a) {
        // The side bar click opens the menu. The filter container inside the classification list
        // then swaps in the search view, and idling runs that posted change before the last child
        // is read.
        a.findViewById(R.id.side_bar).performClick();
        TestSupport.shown(a, R.id.fragment_disorder_list).findViewById(R.id.frag_disorder_filter_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.shown(a, R.id.fragment_disorder_list);
    }

    /** Each row as its title and the codes it shows. */
    private static List<String> rows(ListView list) {
        // Called only for its layout, because without a measure and layout the ListView has no
        // child rows to read.
        TestSupport.rowTitles(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each code view is appended after a space only when it is visible, so a hidden code
            // adds nothing.
            StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.row_title)).getText());
            for (int id : new int[] {R.id.row_code_1, R.id.row_code_2})
                if (row.findViewById(id).getVisibility() == View.VISIBLE)
                    s.append(' ').append(((TextView) row.findViewById(id)).getText());
            out.add(s.toString());
        }
        return out;
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The name must match the file the app writes, or every
        // read returns its default.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_sollaro_dsm_v_preferences", 0);
    }
}
