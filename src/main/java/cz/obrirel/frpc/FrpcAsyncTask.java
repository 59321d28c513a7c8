/*
 * Runs one FRPC call on AsyncTask's shared thread pool. executeMethod passes its arguments to
 * doInBackground, which builds a client from getConfig, calls getMethod with them, and hands the
 * result to handleResult, which subclasses must override because the default throws.
 */
package cz.obrirel.frpc;

import android.os.AsyncTask;

public abstract class FrpcAsyncTask<T> extends AsyncTask<Object, Void, T>
{
	private FrpcClient mClient;
	private Object[] mParams;

	public void executeMethod(Object...params)
	{
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected final T doInBackground(Object... params)
	{
		FrpcConfig config = getConfig();
		String method = getMethod();
		mClient = new FrpcClient(config);
		mParams = params;
		return handleResult(mClient.callAsFrpcResult(method, params));
	}

	protected T handleResult(@SuppressWarnings("unused") FrpcResult result)
	{
		throw new AssertionError("Not implemented");
	}

	protected abstract FrpcConfig getConfig();

	protected abstract String getMethod();

	public Object[] getParams()
	{
		return mParams;
	}

}
