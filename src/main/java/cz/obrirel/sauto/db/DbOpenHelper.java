/*
 * Creates the SQLite database from the names in Database: the first time the file is opened,
 * onCreate runs the two CREATE TABLE statements built by the static helpers. It implements
 * IService, which lets DbProvider fetch this helper through SL and take its readable and writable
 * handles for every operation.
 */
package cz.obrirel.sauto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eu.inmite.android.fw.interfaces.IService;

public class DbOpenHelper extends SQLiteOpenHelper implements IService {

    /**
     * Each table's _ID is an integer primary key with autoincrement, so an id from the provider's
     * insert is never handed out again after its row is deleted.
     */
    private static String getTableAdverts() {
        return "CREATE TABLE " + Database.TABLE_ADVERTS + " ("
                + Database.AdvertColumn._ID + " integer primary key autoincrement,"
                + Database.AdvertColumn.NAME + " text,"
                + Database.AdvertColumn.EXTRA_NAME + " text,"
                + Database.AdvertColumn.DESCRIPTION + " text,"
                + Database.AdvertColumn.IMAGE_URL + " text,"
                + Database.AdvertColumn.ADVERT_ID + " integer,"
                + Database.AdvertColumn.STATE + " integer,"
                + Database.AdvertColumn.PRICE + " integer,"
                + Database.AdvertColumn.MADE_DATE + " integer,"
                + Database.AdvertColumn.TACHOMETER + " integer);";
    }

    private static String getTableFilters() {
        return "CREATE TABLE " + Database.TABLE_FILTERS + " ("
                + Database.FilterColumn._ID + " integer primary key autoincrement,"
                + Database.FilterColumn.NAME + " text,"
                + Database.FilterColumn.INFO + " text,"
                + Database.FilterColumn.FILTERS + " text,"
                + Database.FilterColumn.IMAGE_URL + " integer,"
                + Database.FilterColumn.RESULT_SIZE + " integer,"
                + Database.FilterColumn.PUSH_ID + " integer,"
                + Database.FilterColumn.STATE + " integer);";
    }

    /**
     * Passing null uses the default cursor factory; the file name and version both come from
     * Database.
     */
    public DbOpenHelper(Context context) {
        super(context, Database.DATABASE_NAME, null, Database.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, inside the transaction
        // SQLiteOpenHelper opens around onCreate, so if either statement throws, neither table is
        // kept.
        db.execSQL(getTableAdverts());
        db.execSQL(getTableFilters());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
