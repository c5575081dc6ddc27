/*
 * Checks the More screen reached from the phone article screen's nav bar: its rows, what each row
 * opens, and how its result or a back press returns to the article screen. openMore() runs before
 * each test. It shows entry 5, presses the More button, checks the request, and builds
 * APAMoreActivity from that same intent, leaving article, request and more in fields the tests
 * share. list() gives the list a fixed 480 by 2000 layout so its rows exist as child views. tap()
 * clicks a row by position and idles.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sollaro.dsm.v.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;
import com.sollaro.dsm.v.activities.more.APAFrontMatterActivity;
import com.sollaro.dsm.v.activities.more.APAMoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The More screen and the pages it opens, reached from the article screen's nav bar. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The article screen that started More, its recorded start-for-result request, and the More
     * activity built from that request's intent.
     */
    private APAPhoneArticleActivity article;
    private IntentForResult request;
    private Activity more;

    /** The article screen showing an entry, then More from its nav bar. */
    @Before
    public void openMore() {
        article = TestSupport.startArticle();
        // An entry is shown first so the back test has a page to compare.
        article.onDisorderSelected(5);
        idle();
        article.findViewById(R.id.navbar).findViewById(R.id.button_more_selector).performClick();
        request = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(APAMoreActivity.class.getName(), request.intent.getComponent().getClassName());
        more = Robolectric.buildActivity(APAMoreActivity.class, request.intent).setup().get();
    }

    @Test
    public void listsItsRowsWithTheLinksRowAndTheVersionFooter() {
        assertEquals("More", text(more.findViewById(R.id.top_bar)));
        ListView list = list();
        List<String> rows = new ArrayList<>();
        // Rows are child views only after list() has measured and laid the list out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The links row shows links_container in place of a title.
            rows.add(row.findViewById(R.id.links_container).isShown() ? "[Links]" : text(row.findViewById(R.id.txtTitle)));
        }
        assertEquals(List.of("Help", "Copyright", "Use of This Manual", "Cautionary Statement",
                "Share This App", "[Links]", "Buy the Sample Book", "Sample Society Website", "Contact Us"), rows);
        // The Help row has no arrow showing.
        assertFalse(list.getChildAt(0).findViewById(R.id.arrow).isShown());
        assertEquals("Version 1.0", text(more.findViewById(R.id.more_version_tv)));
    }

    @Test
    public void helpReturnsToTheArticleScreenShowingTheHelpOverlays() {
        // Help finishes More with RESULT_OK and KEY_SHOW_HELP.
        tap(0);
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        Intent result = shadowOf(more).getResultIntent();
        assertTrue(result.getBooleanExtra("KEY_SHOW_HELP", false));
        // Delivers the result to the article screen as if More had returned it. Every help overlay
        // and the landing page then show, the viewer and bookmark image hide, and the bookmark
        // button is disabled.
        shadowOf(article).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        for (int id : new int[] {R.id.help_bookmark, R.id.help_rotation, R.id.help_search,
                R.id.help_side_bar, R.id.help_nav_bar, R.id.landing_page})
            assertEquals(View.VISIBLE, article.findViewById(id).getVisibility());
        assertFalse(article.findViewById(R.id.viewer).isShown() || article.findViewById(R.id.bookmark_img).isShown());
        assertFalse(article.findViewById(R.id.bookmark_button).isEnabled());
    }

    @Test
    public void eachFrontMatterRowOpensItsPageUnderItsHeader() {
        String[] headers = {"Copyright", "Use of This Manual", "Cautionary Statement"};
        // Rows 1 to 3 each start APAFrontMatterActivity, and the page built from that intent
        // carries the row's header in its top bar and as an h2 in its HTML.
        for (int i = 1; i <= 3; i++) {
            tap(i);
            Intent started = shadowOf(more).getNextStartedActivity();
            assertEquals(APAFrontMatterActivity.class.getName(), started.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(APAFrontMatterActivity.class, started).setup().get();
            assertEquals(headers[i - 1], text(page.findViewById(R.id.top_bar)));
            WebView web = page.findViewById(R.id.web_view);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>" + headers[i - 1] + "</h2>"));
        }
    }

    @Test
    public void aFrontMatterPageLeavesNoLoadingDialogOnceItFinishesThroughARedirect() {
        tap(1);
        Activity page = Robolectric.buildActivity(APAFrontMatterActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "about:blank"); // a finish with no start
        client.onPageStarted(web, "https://example.com/a", null);
        // A page start shows the loading dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageStarted(web, "https://example.com/b", null); // redirected
        client.onPageFinished(web, "https://example.com/b");
        // Every dialog shown so far is checked, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void shareOffersTheShareTextToAChooserAndLinkRowsOpenTheirAddress() {
        // Row 4 is Share This App.
        tap(4);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Sample Manual app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Have a look at the Sample Manual app: https://example.com/sample-manual",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Rows 5 to 8 open ACTION_VIEW on the example address plus these paths. Row 7's path is
        // empty, so it opens the base address ending in its slash.
        String[] links = {"links", "shop", "", "contact"};
        for (int i = 5; i <= 8; i++) {
            tap(i);
            Intent view = shadowOf(more).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://example.com/" + links[i - 5], view.getDataString());
        }
    }

    @Test
    public void backReturnsCanceledAndLeavesTheArticleScreenAsItWas() {
        WebView viewer = article.findViewById(R.id.viewer);
        String shown = shadowOf(viewer).getLastLoadDataWithBaseURL().data;
        // Back finishes More with RESULT_CANCELED. Once that result is delivered, the viewer keeps
        // its page and no help overlay shows.
        more.onBackPressed();
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(more).getResultCode());
        shadowOf(article).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(more).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals(shown, shadowOf(viewer).getLastLoadDataWithBaseURL().data);
        assertFalse(article.findViewById(R.id.help_nav_bar).isShown());
    }

    private ListView list() {
        ListView list = more.findViewById(R.id.more_list);
        // An exact 480 by 2000 measure and layout makes the ListView create its row views. Until
        // then, getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private void tap(int position) {
        // The position doubles as the row id passed to the click.
        list().performItemClick(list().getChildAt(position), position, position);
        idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

}
