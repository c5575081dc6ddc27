/*
 * Exposes a SQLite database through URIs under the authority "com.sollaro.db.provider", where a
 * static UriMatcher turns each path pattern into a numeric code. query, insert and delete each
 * branch on that code to choose a table (disorder, search, Bookmark or Recent) and build a WHERE
 * clause from the URI's last segment. onCreate calls resetDatabase, which creates the
 * DatabaseHelper that every other method reads, so no call works before it. insert and delete
 * notify observers of the URI they were given, and query registers its cursor on that same URI.
 * update and getType do nothing useful: one returns 0, the other null.
 */
package com.sollaro.dsm.v.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import unnamed.DatabaseHelper;

public class APAContentProvider extends ContentProvider {

	private static final String TAG = APAContentProvider.class.getSimpleName();
	/**
	 * Patterns ending in * accept any text segment, while # accepts digits only, so a URI such as
	 * get_child/abc gets no code and reaches the default branch in query.
	 */
	private static final UriMatcher uriMatcher;
	private DatabaseHelper dbHelper;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/disorder/search_disorder/*", 1001);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/disorder/search_all/*", 1002);

		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/disorder/get_child/#", 1003);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/disorder/get_content/#", 1004);

		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_add_new/#", 1007);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_get/#", 1006);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_get_all/", 1005);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_delete/#", 1008);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_delete_all/#", 1009);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_delete_selected/", 1010);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/bookmarks/bookmarks_is_marked/#", 1011);

		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/recents/recents_add_new/#", 1012);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/recents/recents_get_all/", 1013);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/recents/recents_get_last/", 1016);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/recents/recents_clear/", 1015);
		uriMatcher.addURI ("com.sollaro.db.provider", "ASSETData/recents/recents_delete/#", 1014);
	}

	/**
	 * Any existing helper is closed before it is replaced, so its open database does not stay
	 * behind; upgradeDatabase is then called on the new helper before any query can use it.
	 */
	public final void resetDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		this.dbHelper = new DatabaseHelper(getContext());
		this.dbHelper.upgradeDatabase();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);

		int count = 0;
		// A URI matching none of these codes deletes nothing, leaves count at 0 and still reaches
		// notifyChange below.
		if (1014 == code) {
			// delete recent item
			count = db.delete("Recent", "disorderid=" + uri.getLastPathSegment(), null);
		} else if (1015 == code) {
			// delete all recent items
			count = db.delete("Recent", null, null);
		} else if (1008 == code) {
			// delete bookmark
			count = db.delete("Bookmark", "disorderid=" + uri.getLastPathSegment(), null);
		} else if (1010 == code) {
			// delete selected bookmarks
			count = db.delete("Bookmark", selection, null);
		} else if (1009 == code) {
			// delete all bookmarks
			count = db.delete("Bookmark", null, null);
		}

		// Cursors that query registered on this exact URI are told to refresh.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int code = uriMatcher.match(uri);

		long rowId;
		Uri insertedUri = null;

		// The returned Uri is relative, e.g. "bookmarks_add_new/42"; db.insert returns -1 on
		// failure, giving "bookmarks_add_new/-1", and any other code returns null.
		if (1007 == code) {
			// bookmarks db
			rowId = db.insert("Bookmark", null, values);
			insertedUri = Uri.parse("bookmarks_add_new/" + rowId);
		} else if (1012 == code) {
			// recent db
			rowId = db.insert("Recent", null, values);
			insertedUri = Uri.parse("recents_add_new/" + rowId);
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return insertedUri;
	}

	@Override
	public boolean onCreate() {
		// Returning true reports to the system that the provider loaded.
		resetDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Every filtering case below reads this segment: a row id for the # patterns, the raw
		// search text for 1001 and 1002.
		String id = uri.getLastPathSegment();

		String groupBy = null;
		String limit = null;
		int code = uriMatcher.match(uri);
		String orderBy = sortOrder;
		switch (code) {

			case 1001: {
				orderBy = " icd9code, icd10code, name ASC";
				// escape quotes so the search term stays inside the SQL string literal
				String term = id.replace("'", "''");
				sqLiteQueryBuilder.setTables("disorder");
				// hasContent = 1 keeps only disorders with content, and the term is matched as a
				// substring of any of the four columns; doubling quotes turns O'Brien into
				// O''Brien inside the literal.
				sqLiteQueryBuilder.appendWhere( "hasContent= 1 AND (" +
												"name LIKE '%%"+term+"%%' OR " +
												"icd9code LIKE '%%"+term+"%%' OR " +
												"icd10code LIKE '%%"+term+"%%' OR " +
												"acronymName LIKE '%%"+term+"%%')");
				break;
			}

			case 1002: {
				orderBy = " icd9code, icd10code, name ASC";
				sqLiteQueryBuilder.setTables("search");
				// The term is wrapped in double quotes with a trailing * for a full-text prefix
				// search, so id "anx" gives search MATCH '"anx*"'.
				sqLiteQueryBuilder.appendWhere("search MATCH '\"" + id.replace("'", "''") + "*\"'");
				break;
			}

			case 1003: {
				sqLiteQueryBuilder.setTables("disorder");
				// The # pattern lets only digits through, so the id can be placed as a bare
				// number.
				sqLiteQueryBuilder.appendWhere("parent_id=" + id);
				break;
			}
			case 1004: {
				sqLiteQueryBuilder.setTables("disorder");
				sqLiteQueryBuilder.appendWhere("_id=" + id);
				break;
			}
			case 1005: {
				sqLiteQueryBuilder.setTables("Bookmark");
				break;
			}
			case 1006: {
				sqLiteQueryBuilder.setTables("Bookmark");
				sqLiteQueryBuilder.appendWhere("_id=" + id);
				break;
			}
			case 1011: {
				sqLiteQueryBuilder.setTables("Bookmark");
				sqLiteQueryBuilder.appendWhere("disorderid=" + id);
				break;
			}
			case 1013: {
				sqLiteQueryBuilder.setTables("Recent");
				orderBy = "_id DESC";
				break;
			}

			// Sorting by _id descending with limit 1 returns only the row with the highest _id.
			case 1016: {
				limit = "1";
				sqLiteQueryBuilder.setTables("Recent");
				orderBy = "_id DESC";
				break;
			}

			default: {
				throw new IllegalArgumentException("Unknown URI: " + uri);
			}
		}

		Cursor cursor = null;
		if (code >= 0) {
			try {
				// groupBy is never set by any case and having is always null, so only the table,
				// WHERE, order and limit differ between codes.
				Cursor queried = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, orderBy, limit);
				// the statement runs at the first read, so a bad search term (an odd " in a MATCH) fails here
				queried.getCount();
				cursor = queried;
			} catch (Exception ex) {
				Log.e(TAG, "Error executing db query", ex);
			}
		}
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
