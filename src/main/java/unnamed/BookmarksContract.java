package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract definition for data in the bookmarks table.
 */
public final class BookmarksContract implements BaseColumns {

	/** 
	 * list of columns to return when querying for bookmark data
	 */
    public static final String[] PROJECTION = {
        _ID, // Projection position 0, the bookmark's unique id
        "disorderid",
        "disorderName"
    };

    /**
     * Each action URI below is this base followed by "/", an action name and a trailing "/".
     */
    private static Uri BASE_URI = Uri.parse("content://com.sollaro.db.provider/ASSETData/bookmarks");
    /**
     * Every bookmark operation has its own path, so the provider tells operations apart by URI
     * alone.
     */
    public static final Uri MARKED_URI = Uri.parse(BookmarksContract.BASE_URI + "/bookmarks_is_marked/");
    public static final Uri ADD_URI = Uri.parse(BookmarksContract.BASE_URI + "/bookmarks_add_new/");
    public static final Uri GET_ALL_URI = Uri.parse(BookmarksContract.BASE_URI + "/bookmarks_get_all/");
    public static final Uri DELETE_URI = Uri.parse(BookmarksContract.BASE_URI + "/bookmarks_delete/");
    public static final Uri DELETE_SELECTED_URI = Uri.parse(BookmarksContract.BASE_URI + "/bookmarks_delete_selected/");

}
