/*
 * Checks how the article screens stack a search list over the classification list, how back
 * presses unwind it, and how the screen survives rotation and a restore from a parcelled saved
 * state. openSearch() clicks the filter container in the view TestSupport.shown returns for a
 * container. Both openSearch() and back() idle the main looper afterwards so fragment transactions
 * have committed before the next assertion. The tablet tests use a landscape 1024 by 768
 * configuration.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sollaro.dsm.v.activities.APABaseActivity;
import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;
import com.sollaro.dsm.v.activities.article.APATabletArticleActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The fragment framework under the article screen: commits, the back stack, rotation. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /**
     * The top-level row titles, without the Classifications header.
     */
    private static final List<String> TOP = List.of("Sample Group A", "Sample Group B", "Sample Group C");
    @Test
    public void backPopsTheStackedSearchThenClosesTheMenuThenLeaves() {
        // On the phone, the first back pops the search, the second closes the menu, and only the
        // third finishes the activity.
        Activity a = Robolectric.buildActivity(APAPhoneArticleActivity.class).setup().get();
        a.findViewById(R.id.side_bar).performClick();
        openSearch(a, R.id.fragment_disorder_list);
        ViewGroup menu = a.findViewById(R.id.fragment_disorder_list);
        assertEquals(R.id.search_view, TestSupport.shown(a, R.id.fragment_disorder_list).getId());

        back(a);
        assertEquals(TOP, TestSupport.rowTitles(TestSupport.disorderList(a)));
        assertEquals(2, menu.getChildCount()); // the menu's own layout and the list, no search left
        assertTrue(menu.isShown());
        back(a);
        assertFalse(menu.isShown());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void aRotatedTabletKeepsItsSearchListLevelTitleAndArticle() {
        // Taps Group A, Subgroup A1 and then row 1, Sample Entry A1b, so an article and a second
        // list level exist before the search opens.
        ActivityController<APATabletArticleActivity> c = Robolectric.buildActivity(APATabletArticleActivity.class).setup();
        ListView list = TestSupport.disorderList(c.get());
        TestSupport.tap(list, 0);
        TestSupport.tap(list, 0);
        TestSupport.tap(list, 1);
        openSearch(c.get(), R.id.disorder_fragment_container);

        // "+port" applies portrait on top of the current qualifiers, keeping the width and height,
        // and configurationChange then recreates the activity.
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = c.get();
        // After rotation, the search is found under fragment_disorder_list rather than the
        // container it was opened in. The viewer still shows A1b.
        assertEquals(R.id.search_view, TestSupport.shown(a, R.id.fragment_disorder_list).getId());
        WebView viewer = a.findViewById(R.id.viewer);
        assertTrue(shadowOf(viewer).getLastLoadDataWithBaseURL().data.contains("<h1>Sample Entry A1b 9X10.2 (X10.2)</h1>"));

        // One back returns to the Subgroup A1 level with its title on the top_bar button and its
        // two entries.
        back(a);
        View shown = TestSupport.shown(a, R.id.fragment_disorder_list);
        assertEquals("Sample Subgroup A1", ((Button) shown.findViewById(R.id.top_bar)).getText().toString());
        assertEquals(List.of("Sample Entry A1a", "Sample Entry A1b"), TestSupport.rowTitles(TestSupport.disorderList(a)));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void aTabletRestoredFromItsParcelComesBackWithItsSearchOpenAndOneBackClosesIt() {
        // Resets the once-per-process licence flag so this activity runs the check and its refusal
        // dialog exists to be restored.
        APABaseActivity.resetLicenseChecked(false);
        ActivityController<APATabletArticleActivity> c = Robolectric.buildActivity(APATabletArticleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        openSearch(c.get(), R.id.disorder_fragment_container);
        ((EditText) TestSupport.shown(c.get(), R.id.disorder_fragment_container)
                .findViewById(R.id.frag_search_disorder_list_filter)).setText("B1");

        Dialog unlicensed = ShadowDialog.getLatestDialog();
        assertTrue(unlicensed.isShowing());

        // The system keeps the saved state as a parcel while the process is gone.
        Bundle saved = new Bundle();
        // State is saved between pause and stop, in lifecycle order. Stopping hides the dialog.
        c.pause().saveInstanceState(saved).stop();
        assertFalse(unlicensed.isShowing());
        c.destroy();
        // Writing the bundle to a Parcel and reading it back pushes every saved value through its
        // parcelled form. setDataPosition(0) rewinds the parcel before reading.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity a = Robolectric.buildActivity(APATabletArticleActivity.class)
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        shadowOf(Looper.getMainLooper()).idle();
        View search = TestSupport.shown(a, R.id.disorder_fragment_container);
        assertEquals(R.id.search_view, search.getId());
        assertEquals("B1", ((EditText) search.findViewById(R.id.frag_search_disorder_list_filter)).getText().toString());
        // The restored filter text "B1" still matches two rows.
        assertEquals(2, ((ListView) search.findViewById(R.id.list)).getCount());
        // the unlicensed dialog fragment came back with its arguments and shows its dialog again
        assertTrue(ShadowDialog.getLatestDialog() != unlicensed && ShadowDialog.getLatestDialog().isShowing());

        // Here, one back closes the restored search and the next finishes the activity.
        back(a);
        assertEquals(TOP, TestSupport.rowTitles(TestSupport.disorderList(a)));
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    /** Taps the filter above the classification list in that container. */
    private static void openSearch(Activity a, int container) {
        TestSupport.shown(a, container).findViewById(R.id.frag_disorder_filter_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Activity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
