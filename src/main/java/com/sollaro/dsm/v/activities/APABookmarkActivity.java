/*
 * Shows either the bookmark list or the recents list, chosen once in onCreate from the
 * KEY_OPEN_RECENTS extra and held in openRecents. Each onStart queries the matching content URI
 * into the shared cursor field. It then posts a BookmarkListUpdater, which reaches the private
 * fields through the static accessors to set the adapter and the delete button state. The delete
 * button clears every recent or deletes the checked bookmarks, requeries, and swaps the new cursor
 * into the adapter. Tapping a row returns its disorder id as the activity result and finishes.
 */
package com.sollaro.dsm.v.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sollaro.dsm.v.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import unnamed.BookmarkListUpdater;
import unnamed.BookmarksContract;
import unnamed.DisorderCursorAdapter;
import unnamed.RecentsContract;

/**
 * Bookmarks Activity class
 *
 */
public class APABookmarkActivity extends APABaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The Class Name(Tag)
     */
    private final String TAG = APABookmarkActivity.class.getSimpleName();

    /**
     * Bookmarks를 표시하는 리스트뷰
     */
    private ListView listView = null;

    /**
     * 리스트뷰의 Cursor Adapter
     */
    private DisorderCursorAdapter adapter = null;

    /**
     * Bookmarks 데이타의 커서
     */
    private Cursor cursor = null;

    /**
     * 상단바의 Delete 버튼
     */
    private Button deleteButton = null;

    /**
     * 현재 Activity가 Bookmarks를 보여주도록 호출되었는가 Recents를 보여주도록 호출되었는가 구분하기 위하여 사용하는 Flag
     */
    private boolean openRecents = false;

    /**
     * BookmarkListUpdater에서 리스트뷰 어댑터를 설정하기 위한 함수
     */
    public static DisorderCursorAdapter setAdapter(APABookmarkActivity activity, DisorderCursorAdapter adapter) {
        // The fields are private, so helper classes read and write them only through these static
        // accessors. The updater must install the adapter before onClick can run, because onClick
        // dereferences adapter without a null check.
        activity.adapter = adapter;
        return adapter;
    }

    /**
     * BookmarkListUpdater에서 Delete 버튼의 상태를 업데이트 하기 위한 함수
     */
    public static void refreshDeleteButton(APABookmarkActivity activity) {
        // Lets the updater recompute the button state from the cursor once the list has been
        // built.
        activity.updateDeleteButtonVisibility();
    }

    public static DisorderCursorAdapter getAdapter(APABookmarkActivity activity) {
        return activity.adapter;
    }

    public static Cursor getCursor(APABookmarkActivity activity) {
        return activity.cursor;
    }

    public static boolean isOpenRecents(APABookmarkActivity activity) {
        return activity.openRecents;
    }

    public static ListView getListView(APABookmarkActivity activity) {
        return activity.listView;
    }

    /**
     * {@inheritDoc}
     */
    public void onClick(View v) {
        if (v.getId() == R.id.delete_bookmark_button) {
            Uri deleteUri = null;
            // In recents mode the whole table is cleared, whatever rows are checked.
            if (openRecents) {
                // Recents의 모든 데이타 삭제를 위한 Uri
                deleteUri = RecentsContract.CLEAR_URI;
                this.getContentResolver().delete(deleteUri, null, null);

                // Requerying replaces the cursor field, so the visibility update and changeCursor
                // below see the now empty result.
                cursor = this.getContentResolver().query(RecentsContract.GET_ALL_URI, RecentsContract.PROJECTION, null, null,
                        null);
            } else {
                // Bookmarks의 선택된 데이타 삭제를 위한 Uri
                deleteUri = BookmarksContract.DELETE_SELECTED_URI;

                // Each key of the checked map becomes one _id term. For example, keys 3 and 7 give
                // the selection "_id=3 OR _id=7", in HashMap iteration order.
                HashMap<?, ?> checked = adapter.getCheckedItems();
                // With nothing checked, there is no delete and no requery. The code below then
                // re-applies the unchanged cursor.
                if (checked != null && checked.size() > 0) {
                    Set<?> set = checked.keySet();
                    Iterator<?> iter = set.iterator();

                    StringBuilder sb = new StringBuilder();
                    while (iter.hasNext()) {
                        sb.append("_id");
                        sb.append("=");
                        sb.append(iter.next());

                        if (iter.hasNext()) {
                            sb.append(" OR ");
                        }
                    }
                    this.getContentResolver().delete(deleteUri, sb.toString(), null);

                    cursor = this.getContentResolver().query(BookmarksContract.GET_ALL_URI, BookmarksContract.PROJECTION, null,
                            null, null);
                }
            }

            // After a delete the button is hidden when the new cursor has no rows.
            updateDeleteButtonVisibility();

            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 상단바의 Delete 버튼의 상태를 업데이트 하는 함수
     */
    private void updateDeleteButtonVisibility() {
        // In both modes (Clear for recents, Delete for bookmarks) it is hidden once no rows remain.
        if (deleteButton != null) {
            deleteButton.setVisibility(cursor != null && cursor.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_view);

        // A missing extra falls back to bookmarks mode.
        openRecents = getIntent().getBooleanExtra("KEY_OPEN_RECENTS", false);

        Button titleButton = (Button) findViewById(R.id.top_bar);
        titleButton.setText(openRecents ? R.string.title_recents : R.string.title_bookmarks);

        deleteButton = (Button) findViewById(R.id.delete_bookmark_button);
        deleteButton.setOnClickListener(this);
        deleteButton.setText(openRecents ? R.string.str_clear : R.string.str_delete);
        // This is only the initial state. updateDeleteButtonVisibility later sets the button from
        // the cursor row count.
        deleteButton.setVisibility(openRecents ? View.GONE : View.VISIBLE);

        listView = (ListView) findViewById(R.id.more_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 첫번째 항목이 아닌 경우 해당 항목을 Recents 데이타에서 삭제한다.
        DisorderCursorAdapter adapter = (DisorderCursorAdapter) parent.getAdapter();
        // Reads from the adapter attached to the list view, not from the cursor field.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(pos);
        // Row 0 is never removed from recents, and this runs in both modes. For example, tapping
        // row 2 with disorderid 15 deletes RecentsContract.DELETE_URI followed by "15".
        if (pos > 0) {
            int disorderId = cursor.getInt(cursor.getColumnIndex("disorderid"));
            Uri deleteUri = Uri.parse(RecentsContract.DELETE_URI + String.valueOf(disorderId));
            this.getContentResolver().delete(deleteUri, null, null);
        }

        int disorderId = cursor.getInt(cursor.getColumnIndex("disorderid"));
        int resultCode = Activity.RESULT_OK;
        // A negative id still goes back in the extra, but the caller gets RESULT_CANCELED instead
        // of RESULT_OK.
        if (disorderId < 0) {
            resultCode = Activity.RESULT_CANCELED;
        }

        Intent data = new Intent();
        data.putExtra("KEY_DISORDER_ID", disorderId);
        setResult(resultCode, data);
        finish();

        slideOutTransition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The same flag picks both the URI and its projection, so the columns always match the
        // table queried.
        Uri contentUri = openRecents ? RecentsContract.GET_ALL_URI : BookmarksContract.GET_ALL_URI;
        String[] projection = openRecents ? RecentsContract.PROJECTION : BookmarksContract.PROJECTION;
        try {
            // If the query throws IllegalArgumentException, cursor keeps its previous value, which
            // is null on the first start.
            cursor = this.getContentResolver().query(contentUri, projection, null, null, null);
        } catch (IllegalArgumentException e) {
            // Ignored
        }

        // Posting defers the list build to the main thread's message queue, so it runs after
        // onStart returns.
        new Handler().post(new BookmarkListUpdater(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Closes the cursor currently held in the field before the activity is destroyed.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

}
