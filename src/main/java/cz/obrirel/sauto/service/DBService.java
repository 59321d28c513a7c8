/*
 * Reads and writes favourite adverts and saved search filters through the DbProvider content
 * provider. Advert saves, advert deletes and filter deletes run as background AsyncTasks and
 * return at once, while savePushId, getSearchItemByPushId and saveFilterToHome run on the calling
 * thread. The row id returned by saveFilterToHome is the key that savePushId and
 * removeFilterFromHome match against _id. getSearchItemByPushId finds a filter again by the pushId
 * that savePushId stored. Every write except savePushId calls notifyChange on the affected URI.
 */
package cz.obrirel.sauto.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.util.JsonUtils;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.services.GlobalHandlerService;

import org.json.JSONException;

public class DBService implements IService {

    private Context mContext;

    public DBService(Context context) {
        mContext = context;
    }

    /**
     * Uloz inzerat jako oblibeny do databaze
     * @param advert objekt oblibeneho inzeratu
     */
    public void saveAdvertToFavorite(final SearchGetListResponse.Advert advert) {
        // Values are read from the advert on the calling thread, before the task is queued. The
        // madeDate column receives getMadeYear().
        final ContentValues cv = new ContentValues();
        cv.put("name", advert.getName());
        cv.put("advertId", advert.getId());
        cv.put("description", advert.getDescription());
        cv.put("extraName", advert.getExtraName());
        cv.put("imageUrl", advert.getImageUrl());
        cv.put("price", advert.getPrice());
        cv.put("tachometer", advert.getTachometer());
        cv.put("madeDate", advert.getMadeYear());

        AsyncTaskExecutionHelper.executeSerial(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                mContext.getContentResolver().insert(DbProvider.CONTENT_URI_ADVERTS, cv);
                mContext.getContentResolver().notifyChange(DbProvider.CONTENT_URI_ADVERTS, null);
                return null;
            }
        });
    }

    /**
     * Smaze inzerat z databaze oblibenych
     * @param advertId id oblibeneho inzeratu
     */
    public void removeAdvertFromFavorite(final long advertId) {
        AsyncTaskExecutionHelper.executeSerial(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String[] selectionArgs = {Long.toString(advertId)};
                // Rows are matched on the advertId column, which holds the advert's own id rather
                // than the row's _id, so every row with that advert id is removed.
                mContext.getContentResolver().delete(DbProvider.CONTENT_URI_ADVERTS, "advertId = ?", selectionArgs);
                mContext.getContentResolver().notifyChange(DbProvider.CONTENT_URI_ADVERTS, null);
                return null;

            }
        });

    }

    /**
     * Ulozi push id k odebiranemu filtru
     */
    public void savePushId(int pushId, long filterServerId) {
        final String[] selectionArgs = {Long.toString(filterServerId)};
        final ContentValues cv = new ContentValues();

        Log.d("DBService", String.format("Saving push id %d", pushId));
        cv.put("pushId", pushId);

        // filterServerId is compared with the row's _id column, the value saveFilterToHome
        // returns. Unlike the other writes, this update runs on the calling thread and sends no
        // notifyChange.
        mContext.getContentResolver().update(DbProvider.CONTENT_URI_FILTERS, cv, "_id = ?", selectionArgs);
    }

    /**
     * Ziska filtr dle push id
     */
    public HomePageSearchesResponse.SearchItem getSearchItemByPushId(int pushId){
        // Runs synchronously. When several filters share the push id, only the first row of the
        // cursor is used.
        Cursor cur = mContext.getContentResolver().query(DbProvider.CONTENT_URI_FILTERS, new String[]{"*"},"pushId = ?", new String[]{Integer.toString(pushId)}, null);

        if(cur != null && cur.getCount() > 0){
            DebugLog.d("DBService.getSearchItemByPushId - cursor count " + cur.getCount());
            HomePageSearchesResponse.SearchItem item = null;

            cur.moveToFirst();

            int columnId = cur.getColumnIndex("_id");
            int columnImage = cur.getColumnIndex("image");
            int columnResultSize = cur.getColumnIndex("resultSize");
            int columnName = cur.getColumnIndex("name");
            int columnInfo = cur.getColumnIndex("info");
            int columnFilters= cur.getColumnIndex("filters");
            int columnPushId = cur.getColumnIndex("pushId");
                item = new HomePageSearchesResponse.SearchItem();
                item.setImage(cur.getString(columnImage));
                item.setResultSize(cur.getLong(columnResultSize));
                item.setName(cur.getString(columnName));
                item.setInfo(cur.getString(columnInfo));
                item.setPushId(cur.getInt(columnPushId));
                try {
                    // A filters column that fails to parse is only logged, and the item is still
                    // returned without its attributes.
                    item.setAttr(JsonUtils.getFiltersFromJson(cur.getString(columnFilters)));
                } catch (JSONException e) {
                    DebugLog.e("SearchItemsService.setSearchItems() - failed", e);
                }
                item.setId(cur.getLong(columnId));
                item.setFromDb(true);

                cur.close();
                return item;

        }
        // A cursor that is non-null but empty is closed here.
        if (cur != null)
            cur.close();
        // Null means the provider returned no cursor or no filter has that push id.
        return null;
    }

    /**
     * Uloz skupinu filtru do db a vrat jeji id pro parovani
     * @param item prvek
     */
    public long saveFilterToHome(HomePageSearchesResponse.SearchItem item) {
        ContentValues cv = new ContentValues();
        cv.put("filters", item.getFiltersJson());
        cv.put("name", item.getName());
        cv.put("info", item.getInfo());
        cv.put("image", item.getImage());
        cv.put("resultSize", item.getResultSize());

        // The insert and notifyChange run on the calling thread, so callers wait for the database
        // write.
        Uri insertUri = mContext.getContentResolver().insert(DbProvider.CONTENT_URI_FILTERS, cv);
        mContext.getContentResolver().notifyChange(DbProvider.CONTENT_URI_FILTERS, null);

        // The provider's insert URI ends in the new row id, which parseId extracts; for example, a
        // URI ending in /12 returns 12.
        return ContentUris.parseId(insertUri);
    }

    /**
     * Smaz skupinu filtru z homepage
     */
    public void removeFilterFromHome(final long filterId) {
        AsyncTaskExecutionHelper.executeSerial(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String[] selectionArgs = {Long.toString(filterId)};
                mContext.getContentResolver().delete(DbProvider.CONTENT_URI_FILTERS, "_id = ?", selectionArgs);
                mContext.getContentResolver().notifyChange(DbProvider.CONTENT_URI_FILTERS, null);
                // The message is sent after the delete and notifyChange, so its receiver sees the
                // filter already gone.
                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.message_removed_filter);
                return null;

            }
        });
    }
}
