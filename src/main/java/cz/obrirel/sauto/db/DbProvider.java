/*
 * Exposes the adverts and filters tables as a content provider, mapping each URI to a table
 * through the matcher filled in the static block. Every operation takes the one DbOpenHelper
 * fetched in onCreate and passes selection, arguments and values straight to SQLite. Query cursors
 * are registered for change notification on the URI that was asked for.
 */
package cz.obrirel.sauto.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import eu.inmite.android.fw.SL;

public class DbProvider extends ContentProvider {

    private static final String AUTHORITY = "cz.obrirel.sauto.provider";

    private static final int CODE_ADVERTS = 100;
    private static final int CODE_ADVERT_ID = 101;

    private static final int CODE_FILTERS = 200;
    private static final int CODE_FILTER_ID = 201;

    private DbOpenHelper mDatabase;

    /**
     * NO_MATCH makes match return -1 for any URI outside the four patterns; the "#" patterns
     * accept only a numeric last segment, such as adverts/5.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(AUTHORITY, Database.TABLE_ADVERTS, CODE_ADVERTS);
        sURIMatcher.addURI(AUTHORITY, Database.TABLE_ADVERTS + "/#", CODE_ADVERT_ID);
        sURIMatcher.addURI(AUTHORITY, Database.TABLE_FILTERS, CODE_FILTERS);
        sURIMatcher.addURI(AUTHORITY, Database.TABLE_FILTERS + "/#", CODE_FILTER_ID);
    }

    /**
     * Base URIs for callers; insert returns these with the new row id appended.
     */
    public static final Uri CONTENT_URI_ADVERTS = Uri.parse("content://" + AUTHORITY + "/" + Database.TABLE_ADVERTS);
    public static final Uri CONTENT_URI_FILTERS = Uri.parse("content://" + AUTHORITY + "/" + Database.TABLE_FILTERS);

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; SQLiteOpenHelper does not open the file until
        // the first getReadableDatabase or getWritableDatabase call.
        mDatabase = SL.get(getContext(), DbOpenHelper.class);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = mDatabase.getReadableDatabase();

        String tableName = null;

        // Only the two table-wide codes pick a table; for any other code tableName is still null
        // when it reaches db.query.
        switch (sURIMatcher.match(uri)) {
            case CODE_ADVERTS:
                tableName = Database.TABLE_ADVERTS;
                break;
            case CODE_FILTERS:
                tableName = Database.TABLE_FILTERS;
                break;
        }
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // A change signalled on this URI or one below it marks the cursor changed, so observers of
        // it can query again.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        final SQLiteDatabase db = mDatabase.getWritableDatabase();
        long id;
        switch (sURIMatcher.match(uri)) {
            case CODE_ADVERTS:
                id = db.insert(Database.TABLE_ADVERTS, null, contentValues);
                // SQLiteDatabase.insert returns -1 when the insert fails, and autoincrement ids
                // start at 1, so this check turns a failure into a null result.
                if (id > 0) {
                    return ContentUris.withAppendedId(CONTENT_URI_ADVERTS, id);
                }
                break;
            case CODE_FILTERS:
                id = db.insert(Database.TABLE_FILTERS, null, contentValues);
                if (id > 0) {
                    return ContentUris.withAppendedId(CONTENT_URI_FILTERS, id);
                }
                break;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mDatabase.getWritableDatabase();
        // An unmatched URI deletes nothing and reports 0 rows; a null selection deletes every row
        // of the matched table.
        switch (sURIMatcher.match(uri)) {
            case CODE_ADVERTS:
                return db.delete(Database.TABLE_ADVERTS, selection, selectionArgs);
            case CODE_FILTERS:
                return db.delete(Database.TABLE_FILTERS, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mDatabase.getWritableDatabase();
        int updateCount;
        switch (sURIMatcher.match(uri)) {
            case CODE_ADVERTS:
                updateCount = db.update(Database.TABLE_ADVERTS, contentValues, selection, selectionArgs);
                break;
            case CODE_FILTERS:
                updateCount = db.update(Database.TABLE_FILTERS, contentValues, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return updateCount;
    }
}
