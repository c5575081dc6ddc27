/*
 * Keeps the bookmark list in step with the activity's current cursor, through static accessors on
 * APABookmarkActivity. The first run builds a DisorderCursorAdapter and attaches it to the list
 * view, with checkboxes hidden when isOpenRecents is true. Each later run swaps the cursor into
 * the same adapter.
 */
package unnamed;

import com.sollaro.dsm.v.activities.APABookmarkActivity;

public final class BookmarkListUpdater implements Runnable {
    private APABookmarkActivity activity;

    public BookmarkListUpdater(APABookmarkActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        APABookmarkActivity.refreshDeleteButton(this.activity);

        // A null adapter marks the first run. The adapter is stored first, and then read back for
        // the list view.
        if (APABookmarkActivity.getAdapter(this.activity) == null) {
            APABookmarkActivity.setAdapter(this.activity, new DisorderCursorAdapter(this.activity,
                    APABookmarkActivity.getCursor(this.activity), true, APABookmarkActivity
                            .isOpenRecents(this.activity)));

            APABookmarkActivity.getListView(this.activity)
                    .setAdapter(APABookmarkActivity.getAdapter(this.activity));
        }
        else {
            // Reusing the adapter keeps its checkedItems map, so checked rows stay checked across
            // refreshes. changeCursor also closes the cursor it replaces.
            APABookmarkActivity.getAdapter(this.activity).changeCursor(
                    APABookmarkActivity.getCursor(this.activity));
            APABookmarkActivity.getAdapter(this.activity).notifyDataSetChanged();
        }
    }
}
