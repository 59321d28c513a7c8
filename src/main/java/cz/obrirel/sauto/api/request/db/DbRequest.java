package cz.obrirel.sauto.api.request.db;

import cz.obrirel.sauto.api.request.Request;
import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.Response;

/**
 * Request served from the local database instead of the remote API, so the response type is always
 * DbResponse.
 */
public class DbRequest extends Request {

	@Override
	public Class<? extends Response> getResponseClass() {
		return DbResponse.class;
	}

	@Override
	public String getMethod() {
		// Null because no remote method is called; the work happens in onDbExecute.
		return null;
	}

	/**
	 * execute action on DB - child requests override this
	 * @param response filled response
	 * @return whether the response should be sent back
	 */
	public boolean onDbExecute(DbResponse response) {
		return false;
	}
}
