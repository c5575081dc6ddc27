/*
 * Opens the app's SQLite files by path under the app data directory. On request, it upgrades an
 * existing main database from an older version to 3 by running a SQL script from the assets.
 * upgradeDatabase reads the current version with getDatabaseVersion and opens the matching script
 * with openUpgradeScript. It runs the script's statements first in a temporary database that has
 * the old file attached, then in the main database with the temporary one attached. The static
 * databaseName, set by the constructor, decides which file openDatabase treats as the main one.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.sollaro.dsm.v.R;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends BaseDatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Format pattern for script asset paths; its two %s slots take the old and new version
     * numbers.
     */
    private String upgradeScriptPattern;
    /**
     * Static, so each construction rewrites it and all instances share it.
     */
    private static String databaseName = null;
    private Context context;

    public DatabaseHelper(Context context) {
        // The version 3 passed here is the same target that upgradeDatabase uses as newVersion.
        super(context, context.getString(R.string.app_db_name), null, 3);
        DatabaseHelper.databaseName = context.getString(R.string.app_db_name);
        this.context = context;
        this.upgradeScriptPattern = "databases/" + DatabaseHelper.databaseName + "_upgrade_%s-%s.sql";
    }

    /**
     * open a database; the main database read-write, any other one created if necessary
     */
    private SQLiteDatabase openDatabase(String database) {
        SQLiteDatabase openedDatabase = null;
        try {
            // Because OPEN_READWRITE is zero, using CREATE_IF_NECESSARY alone for the other files
            // still opens them read-write.
            int flags = SQLiteDatabase.OPEN_READWRITE;
            if (!database.equalsIgnoreCase(DatabaseHelper.databaseName)) {
                flags = SQLiteDatabase.CREATE_IF_NECESSARY;
            }
            String path = getDatabasePath() + "/" + database;
            openedDatabase = SQLiteDatabase.openDatabase(path, null, flags);
        } catch (SQLiteException e) {
            // ignore database open failure - it won't be open for new
            // installations!
            Log.w(DatabaseHelper.TAG, "could not open database " + database + " - " + e.getMessage());
        }
        // Returns null when opening failed, which getDatabaseVersion takes to mean there is no
        // database.
        return openedDatabase;
    }

    /**
     * Opens the asset upgrade script for the given versions
     */
    private InputStream openUpgradeScript(int oldVersion, int newVersion) {

        // e.g. assets/databases/<database name>_upgrade_<oldVersion>-<newVersion>.sql
        final String scriptFilename  = String.format(this.upgradeScriptPattern, oldVersion, newVersion);
        InputStream upgradeInput = null;
        try {
            upgradeInput = context.getAssets().open(scriptFilename);
        } catch (IOException e) {
            // ignore missing update scripts
            Log.w(TAG, "missing database upgrade script: " + scriptFilename);
        }
        return upgradeInput;
    }

    /**
     * get the current version of the database
     */
    private int getDatabaseVersion() {
        // Zero stands for no readable main database, and upgradeDatabase skips the upgrade in that
        // case.
        int version = 0;
        try {
            SQLiteDatabase existingDatabase = this.openDatabase(DatabaseHelper.databaseName);
            if(existingDatabase != null) {
                version = existingDatabase.getVersion();
                // Closed right away, since this handle only serves to read the version.
                existingDatabase.close();
            }
        } catch (SQLiteException e) {
            // ignore database open failure - it won't be open for new
            // installations!
            Log.w(TAG, "could not open database " + DatabaseHelper.databaseName
                    + " - " + e.getMessage());
        }
        return version;
    }


    private String getDatabasePath() {
        // Gives <dataDir>/databases; callers append a slash and the file name.
        final String databasePath = this.context.getApplicationInfo().dataDir + "/databases";
        return databasePath;
    }

    /**
     * Runs the asset upgrade script when the installed database is older than version 3
     */
    public final void upgradeDatabase() {
        // Used both as the old database's file name in the same directory and as its attach alias.
        final String oldDatabaseName = "dsm";
        final String tmpDatabaseName = "DSMV_TEMP";

        // For example, an installed version 2 passes the check below (not 0, less than 3), so the
        // 2-3 script is processed; version 0 or 3 skips everything.
        int oldVersion = getDatabaseVersion();

        final int newVersion = 3;
        // if there's an existing database, process the upgrade
        // scripts
        if (oldVersion != 0 && oldVersion < newVersion) {
            Log.w(TAG, "Upgrading database " + DatabaseHelper.databaseName + " from version " + oldVersion + " to " + newVersion + "...");
            SQLiteDatabase db = null;
            SQLiteDatabase tmpDb = null;
            try {
                Log.w(TAG, "processing upgrade: " + String.format(this.upgradeScriptPattern, oldVersion, newVersion));
                InputStream upgradeInput = openUpgradeScript(oldVersion,
                        newVersion);
                if (upgradeInput != null) {
                    tmpDb = openDatabase(tmpDatabaseName);
                    String upgradeScript = AppUtils.readStream(upgradeInput);
                    if (upgradeScript != null) {
                        // Statements are split at each semicolon; blank pieces are skipped below.
                        String[] parts = upgradeScript.split(";");
                        boolean writable = false;

                        // attach the new db to the temp one running the
                        // instructions
                        final String attachQuery = "attach database ? as " + oldDatabaseName;
                        tmpDb.execSQL(attachQuery,
                                new String[]{getDatabasePath() + "/" + oldDatabaseName});
                        // Pieces before the first one ending in UPGRADE (in any case) run in the
                        // temporary database. That marker piece switches execution to the main
                        // database and is not executed itself. Every later piece runs in the main
                        // database.
                        for (String part : parts) {
                            if (part.trim().length() > 0) {
                                if (!writable
                                        && !part.toUpperCase().endsWith(
                                        "UPGRADE")) {
                                    tmpDb.execSQL(part);
                                } else if (!writable) {
                                    // The old database is detached before the main one is opened,
                                    // so the temporary file can then be attached to it as
                                    // DSMV_TEMP.
                                    tmpDb.execSQL("detach  database " + oldDatabaseName);
                                    targetVersion = newVersion;
                                    // reopen the original database
                                    db = this.getWritableDatabase();

                                    db.execSQL("attach database ? as "
                                                    + tmpDatabaseName,
                                            new String[]{getDatabasePath()
                                                    + "/" + tmpDatabaseName});
                                    writable = true;
                                } else if (db != null) {
                                    db.execSQL(part);
                                }
                            }
                        }
                    }
                    Log.w(TAG, "Successfully upgraded database "
                            + oldDatabaseName + " from version " + oldVersion
                            + " to " + newVersion);
                }
            } catch (SQLiteException e) {
                // Only SQLite errors are caught here; work stops at the failing statement, and the
                // finally block still runs.
                Log.w(TAG, "database upgrade exception: " + oldDatabaseName);
            } finally {
                // Runs whether or not an exception occurred: if the main handle was opened, the
                // temporary database is detached and the version set to 3 even when a later
                // statement threw.
                if (db != null) {
                    db.execSQL("detach  database " + tmpDatabaseName);
                    db.setVersion(newVersion);
                    db.close();
                }
                if (tmpDb != null) {
                    tmpDb.close();
                }
            }
        }
    }


    /**
     * Does no work when called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
