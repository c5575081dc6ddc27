package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Stores constants related to the disorder table, to ensure that column names stay synchronized.
 */
public final class DisorderContract implements BaseColumns {

    /**
     * These names must match the columns the adapters look up by name, such as "name",
     * "hasChildren" and "icd9code".
     */
    public static final String[] DISORDER_PROJECTION = {
            _ID, // Projection position 0, the disorder's unique id
            "name",
            "hasContent",
            "hasChildren",
            "parent_id",
            "html",
            "icd9code",
            "icd10code"

    };

    /**
     * Search rows carry "rowid" as well as _ID.
     */
    public static final String[] SEARCH_PROJECTION = {
            _ID,
            "rowid",
            "name",
            "html",
            "icd9code",
            "icd10code"
    };

    /**
     * URI for the disorder database
     */
    private static Uri BASE_URI = Uri.parse("content://com.sollaro.db.provider/ASSETData/disorder/");

    /**
     * The search URIs are written out in full rather than built from BASE_URI.
     */
    public static final Uri SEARCH_URI = Uri.parse("content://com.sollaro.db.provider/ASSETData/disorder/search_disorder/");

    public static final Uri SEARCH_ALL_URI = Uri.parse("content://com.sollaro.db.provider/ASSETData/disorder/search_all/");

    /**
     * BASE_URI already ends in "/", so the action name is appended with no separator.
     */
    public static final Uri CHILD_URI = Uri.parse(BASE_URI +  "get_child/");
    public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "/get_content/" );
}
