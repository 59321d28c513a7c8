package eu.inmite.android.fw.helper;

import android.os.AsyncTask;

/**
 * Asynchronous task for computational intensive jobs
 *
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Integer, Void>  {

	/**
	 * Starts task on parallel threads
	 */
	public void start() {
		executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	protected final Void doInBackground(Void... voids) {
		doInBackground();
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		onPostExecute();
	}

	/**
	 * Main part executed on the background thread
	 */
	public abstract void doInBackground();

	/**
	 * Last part done in UI thread to invalidate UI when background job is done
	 *
	 */
	public void onPostExecute () {

	}
}
