package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract definition for data in the recents table.
 */
public final class RecentsContract implements BaseColumns {

	/** 
	 * list of columns to return when querying for recent disorder data
	 */
    public static final String[] PROJECTION = {
        _ID, // Projection position 0, the entry's unique id
        "disorderid",
        "disorderName"
    };

    /**
     * As with bookmarks, each action URI is this base plus "/", an action name and a trailing "/".
     */
    private static Uri BASE_URI = Uri.parse("content://com.sollaro.db.provider/ASSETData/recents");
    /**
     * One URI per operation lets the provider route requests by path alone.
     */
    public static final Uri ADD_URI = Uri.parse(RecentsContract.BASE_URI + "/recents_add_new/");
    public static final Uri GET_ALL_URI = Uri.parse(RecentsContract.BASE_URI + "/recents_get_all/");
    public static final Uri DELETE_URI = Uri.parse(RecentsContract.BASE_URI + "/recents_delete/");
    public static final Uri CLEAR_URI = Uri.parse(RecentsContract.BASE_URI + "/recents_clear/");
    public static final Uri GET_LAST_URI = Uri.parse(RecentsContract.BASE_URI + "/recents_get_last/");

}
