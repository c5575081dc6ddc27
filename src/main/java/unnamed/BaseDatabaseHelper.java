package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens the database shipped under assets/databases, copying it on first use.
 */
public class BaseDatabaseHelper extends SQLiteAssetHelper {

    /**
     * Forced-upgrade version: an installed database below it is replaced by the shipped one when
     * it is next opened for writing. 0 forces nothing.
     */
    protected int targetVersion = 0;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        setForcedUpgrade(targetVersion);
        return super.getWritableDatabase();
    }
}
