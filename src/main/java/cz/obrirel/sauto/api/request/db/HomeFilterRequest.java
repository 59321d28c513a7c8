/*
 * Looks up a saved search item by its push filter number through the DBService found in SL. It
 * puts that item into the DbResponse and returns true so the response is sent back.
 */
package cz.obrirel.sauto.api.request.db;

import android.util.Log;

import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.service.DBService;

import eu.inmite.android.fw.SL;

public class HomeFilterRequest extends DbRequest {

    int mPushFilter;

    public HomeFilterRequest(int pushFilter) {
        Log.d("HomeFilterRequest", "PushNotification task executed");
        mPushFilter = pushFilter;
    }

    @Override
    public boolean onDbExecute(DbResponse response) {
        Log.d("HomeFilterRequest", "dbreq");
        response.setResult(SL.get(DBService.class).getSearchItemByPushId(mPushFilter));
        return true;
    }
}
