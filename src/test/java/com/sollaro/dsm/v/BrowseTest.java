/*
 * Drives the phone article screen through the TestSupport helpers and checks several things
 * against the sample data: what the classification list shows at each level, which article the
 * viewer loads, and what the content provider then holds for recents and bookmarks. Most tests
 * begin with start(), which opens the side-bar menu so the list is showing. They read state back
 * by querying the provider directly through the application's ContentResolver. count() and
 * recents() close each cursor with try-with-resources, and back() runs pending main-looper work so
 * the list reflects the step before the next assertion.
 */
package com.sollaro.dsm.v;

import static com.sollaro.dsm.v.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.sollaro.dsm.v.db.APAContentProvider;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import unnamed.*;

/** Browsing, articles, recents, bookmarks, sharing and the database upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Each tap on row 0 goes one level down, and the level's name appears in top_bar above its
     * rows. Each back goes one level up until the top, which is titled Classifications.
     */
    @Test
    public void drillingDownListsChildrenUnderTheParentAndBackGoesUp() {
        Activity a = start();
        ListView list = disorderList(a);
        tap(list, 0);
        assertRows(list, "Sample Group A", "Sample Subgroup A1", "Sample Entry A2");
        tap(list, 0);
        assertRows(list, "Sample Subgroup A1", "Sample Entry A1a", "Sample Entry A1b");
        back(a);
        assertRows(list, "Sample Group A", "Sample Subgroup A1", "Sample Entry A2");
        back(a);
        assertRows(list, "Classifications", "Sample Group A", "Sample Group B", "Sample Group C");
        back(a);
        // The third back hides the list but does not leave the screen.
        assertFalse(list.isShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void tappingALeafOpensTheTappedRowsArticleAndHeadsTheRecents() {
        Activity a = start();
        ListView list = disorderList(a);
        // Row 2 at the top level is Sample Group C, and row 0 under it is Sample Entry C1, whose
        // disorder id, 11, becomes the only recent.
        tap(list, 2);
        tap(list, 0);
        assertTrue(page(a).contains("<h1>Sample Entry C1 9X30.0 (X30.0)</h1><div class=\"horiz-rule\">&nbsp;</div>"
                + "<p>Placeholder text for Sample Entry C1.</p>"));
        assertEquals(List.of(11), recents());
    }

    @Test
    public void recentsKeepTheLastTenAndMoveARepeatToTheTop() {
        Activity a = start();
        // Seeds ten recents, ids 90 to 99, by inserting through ADD_URI with the id appended, so
        // the list is already full before any article is opened.
        for (int id = 90; id < 100; id++) {
            ContentValues row = new ContentValues();
            row.put("disorderid", id);
            resolver().insert(Uri.parse(RecentsContract.ADD_URI + "" + id), row);
        }
        ListView list = disorderList(a);
        tap(list, 0);
        tap(list, 1);
        tap(list, 0);
        tap(list, 0);
        // Taps open Group A, then Entry A2 (id 5), then Subgroup A1, then Entry A1a (id 7). Both
        // go ahead of the seeds, newest first, and the two oldest, 91 and 90, drop off so ten
        // remain.
        assertEquals(List.of(7, 5, 99, 98, 97, 96, 95, 94, 93, 92), recents());
        back(a);
        tap(list, 1);
        // Reopening A2 moves id 5 back to the front without duplicating it, so the count stays ten
        // and 92 is still last.
        assertEquals(List.of(5, 7, 99, 98, 97, 96, 95, 94, 93, 92), recents());
    }

    /**
     * The first click marks id 5 and swaps the button to the remove selector while bookmark_img
     * plays the bookmark animation. A second start() shows the still-marked state with the
     * bookmark_motion_8 drawable instead, and clicking there unmarks and plays the unbookmark
     * animation.
     */
    @Test
    public void bookmarkButtonAddsAndRemovesTheBookmarkWithItsIcon() {
        Activity a = openEntryA2();
        a.findViewById(R.id.bookmark_button).performClick();
        assertIcons(a, R.drawable.remove_bookmark_selector, R.anim.bookmark_animation_list);
        assertEquals(1, count(BookmarksContract.MARKED_URI + "5"));
        Activity next = start();
        assertIcons(next, R.drawable.remove_bookmark_selector, R.drawable.bookmark_motion_8);
        next.findViewById(R.id.bookmark_button).performClick();
        assertEquals(0, count(BookmarksContract.MARKED_URI + "5"));
        assertIcons(next, R.drawable.add_bookmark_selector, R.anim.unbookmark_animation_list);
    }

    /**
     * The chooser wraps an ACTION_SEND whose text is the article heading followed by the app name
     * and its share address.
     */
    @Test
    public void shareOffersTheHeadingAndShareUrlToAChooser() {
        Activity a = openEntryA2();
        a.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Sample Entry A2 9X11.0 (X11.0), from the Sample Manual app: https://example.com/sample-manual",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInstalledVersion2DatabaseKeepsBookmarksAndRecentsThroughTheUpgrade() {
        // Writes a version-2 database by hand at the path the app opens. It holds a Bookmark table
        // with id 8 and a Recent table with 11 (_id 1) and then 7 (_id 2), made before any
        // provider touches the file.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("dsm");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : ("CREATE TABLE Bookmark (_id INTEGER PRIMARY KEY, disorderid INTEGER, disorderName TEXT);"
                + "CREATE TABLE Recent AS SELECT * FROM Bookmark;INSERT INTO Bookmark VALUES (1, 8, 'A1b');"
                + "INSERT INTO Recent VALUES (1, 11, 'C1'), (2, 7, 'A1a');PRAGMA user_version = 2").split(";"))
            old.execSQL(sql);
        // Closed so the provider opens the finished file itself.
        old.close();
        // the next start: the provider is created first
        Robolectric.setupContentProvider(APAContentProvider.class, "com.sollaro.db.provider");
        Activity a = start();
        assertRows(disorderList(a), "Classifications", "Sample Group A", "Sample Group B", "Sample Group C");
        // The start page is Sample Entry A1a, id 7, which is also first in recents. In the old
        // table it had the higher _id of the two recents.
        assertTrue(page(a).contains("Sample Entry A1a 9X10.1 (X10.1)"));
        assertEquals(List.of(7, 11), recents());
        // The old bookmark for id 8 survives the upgrade.
        assertEquals(1, count(BookmarksContract.MARKED_URI + "8"));
    }

    @Test
    public void providerAnswersItsUrisAndRejectsOthers() {
        // Children of 0 are the three top groups. Content for id 9 is one row.
        assertEquals(3, count(DisorderContract.CHILD_URI + "0"));
        assertEquals(1, count(DisorderContract.CONTENT_URI + "9"));
        assertEquals(2, count(DisorderContract.SEARCH_URI + "X10")); // not Sample Subgroup A1, coded X10 but without content
        assertEquals(2, count(DisorderContract.SEARCH_ALL_URI + "variant"));
        // A non-numeric child id, a bookmark ADD path used for a query, and an unknown path must
        // each make the query throw IllegalArgumentException.
        for (String uri : new String[] {DisorderContract.CHILD_URI + "x", BookmarksContract.ADD_URI + "5",
                "content://com.sollaro.db.provider/ASSETData/other/"}) {
            try {
                count(uri);
                // Reached only if the query returned. The URI is the failure message.
                fail(uri);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** Starts the article screen and opens its menu with the side bar. */
    private static Activity start() {
        Activity a = startArticle();
        a.findViewById(R.id.side_bar).performClick();
        return a;
    }

    /**
     * Opens Group A at the top level, then its row 1, Sample Entry A2 (id 5).
     */
    private static Activity openEntryA2() {
        Activity a = start();
        tap(disorderList(a), 0);
        tap(disorderList(a), 1);
        return a;
    }

    private static void back(Activity a) {
        a.findViewById(R.id.side_bar).performClick();
        a.onBackPressed();
        // Runs what the back press posted to the main looper so the list has changed before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRows(ListView list, String title, String... rows) {
        assertEquals(List.of(rows), rowTitles(list));
        // The level title is read from top_bar in the list's parent view, not from the list
        // itself.
        assertEquals(title, ((TextView) ((View) list.getParent()).findViewById(R.id.top_bar)).getText().toString());
    }

    private static void assertIcons(Activity a, int button, int image) {
        shadowOf(Looper.getMainLooper()).idle();
        // getCreatedFromResId tells which resource each drawable was built from. The looper is
        // idled first so any posted icon change has run.
        assertEquals(button, shadowOf(((ImageView) a.findViewById(R.id.bookmark_button)).getDrawable()).getCreatedFromResId());
        assertEquals(image, shadowOf(a.findViewById(R.id.bookmark_img).getBackground()).getCreatedFromResId());
    }

    private static String page(Activity a) {
        // The article HTML is whatever was last passed to loadDataWithBaseURL.
        return shadowOf((WebView) a.findViewById(R.id.viewer)).getLastLoadDataWithBaseURL().data;
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static int count(String uri) {
        try (Cursor c = resolver().query(Uri.parse(uri), null, null, null, null)) {
            // A query that throws propagates to the caller, which the provider test relies on.
            return c.getCount();
        }
    }

    private static List<Integer> recents() {
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = resolver().query(RecentsContract.GET_ALL_URI, RecentsContract.PROJECTION, null, null, null)) {
            // Column 1 of RecentsContract.PROJECTION is the value compared with disorder ids, kept
            // in the cursor's row order.
            while (c.moveToNext())
                ids.add(c.getInt(1));
        }
        return ids;
    }
}
