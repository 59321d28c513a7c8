/*
 * Stores a link from a push id to a filter id in DBService and leaves the response without a
 * result.
 */
package cz.obrirel.sauto.api.request.db;

import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.service.DBService;

import eu.inmite.android.fw.SL;

public class SavePushIdRequest extends DbRequest {

	int mPushId;
	long mFilterId;
	
	public SavePushIdRequest(int pushId, long filterId) {
		mPushId = pushId;
		mFilterId = filterId;
	}
	
	@Override
	public boolean onDbExecute(DbResponse response) {
		// A push id of zero or below is not stored, yet true is still returned, so the empty
		// response is sent anyway.
		if (mPushId > 0) {
			SL.get(DBService.class).savePushId(mPushId, mFilterId);
		}
		return true;
	}
}
