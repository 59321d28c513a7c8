/*
 * Names the database file, its schema version, both tables and their columns, and the two values
 * of the state column. DbOpenHelper builds its CREATE statements from these names and DbProvider
 * maps URIs to the table names, so a rename here affects both.
 */
package cz.obrirel.sauto.db;

import android.provider.BaseColumns;

public class Database {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for an existing database instead of
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "sauto.db";

    public static final String TABLE_ADVERTS = "adverts";
    public static final String TABLE_FILTERS = "filters";

    /**
     * Stored in the state column of either table; 0 marks an ordinary row.
     */
    public static final int STATE_PROBABLY_DELETED = 1;
    public static final int STATE_NORMAL = 0;

    public class AdvertColumn implements BaseColumns {
        public final static String NAME = "name";
        public final static String EXTRA_NAME = "extraName";
        public final static String DESCRIPTION = "description";
        public final static String IMAGE_URL = "imageUrl";
        public final static String ADVERT_ID = "advertId";
        public final static String STATE = "state";
        public final static String PRICE = "price";
        public final static String MADE_DATE = "madeDate";
        public final static String TACHOMETER = "tachometer";
    }

    public class FilterColumn implements BaseColumns {
        public final static String NAME = "name";
        public final static String INFO = "info";
        public final static String FILTERS = "filters";
        public final static String IMAGE_URL = "image";
        public final static String RESULT_SIZE = "resultSize";
        public final static String PUSH_ID = "pushId";
        public final static String STATE = "state";
    }
}
