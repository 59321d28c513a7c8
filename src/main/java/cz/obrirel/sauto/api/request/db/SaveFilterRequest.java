/*
 * Saves a search item as a home filter through DBService and copies the returned row id into that
 * same item. The item then goes back as the response result.
 */
package cz.obrirel.sauto.api.request.db;

import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.service.DBService;

import eu.inmite.android.fw.SL;

public class SaveFilterRequest extends DbRequest {

	HomePageSearchesResponse.SearchItem mSearchItem;
	
	public SaveFilterRequest(HomePageSearchesResponse.SearchItem item) {
		mSearchItem = item;
	}
	
	@Override
	public boolean onDbExecute(DbResponse response) {
		DBService dbService = SL.get(DBService.class);
		long id = dbService.saveFilterToHome(mSearchItem);
		// This changes the item handed to the constructor, so the caller's object also carries the
		// new id after execution.
		mSearchItem.setId(id);
		response.setResult(mSearchItem);
		return true;
	}
}
