package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by the activities and fragments.
 */
public final class AppUtils {

    /**
     * The preferences file read back by APABaseActivity and APABaseArticleActivity.
     */
    public static final String PREFERENCES = "com_sollaro_dsm_v_preferences";

    private AppUtils() {
    }

    private static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Whether the next start resets the database.
     */
    public static void setReloadDb(boolean reload, Context context) {
        putBoolean(context, "KEY_RELOAD_DB", reload);
    }

    /**
     * Whether the search list is shown again when the article screen is next created.
     */
    public static void setTrackingEnabled(boolean enabled, Context context) {
        putBoolean(context, "KEY_SHOW_SEARCH_FRAGMENT", enabled);
    }

    /**
     * Keeps the search text, which the search list starts with.
     */
    public static void trackScreen(String searchText, Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("KEY_SEARCH_TEXT", searchText).apply();
    }

    /**
     * Reads the disorder row the cursor is on: its id, name, ICD-9 and ICD-10 codes and html body.
     */
    public static StoredItem toStoredItem(Cursor cursor, int flags) {
        StoredItem item = new StoredItem();
        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setIcd9Code(cursor.getString(cursor.getColumnIndex("icd9code")));
        item.setIcd10Code(cursor.getString(cursor.getColumnIndex("icd10code")));
        item.setHtml(cursor.getString(cursor.getColumnIndex("html")));
        item.setFlags(flags);
        return item;
    }

    /**
     * Returns false, with a toast of msgRes, when there is no connected network.
     */
    public static boolean isNetworkAvailable(Context context, int msgRes) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Offers the extras (subject and text) to a share chooser.
     */
    public static void shareContent(Bundle extras, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtras(extras);
        activity.startActivity(Intent.createChooser(intent, extras.getString(Intent.EXTRA_SUBJECT)));
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; null when it can't be read.
     */
    public static String readStream(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            input.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
