/*
 * Runs one remote call on AsyncTask's background thread. Subclasses supply the config and method
 * name, and doInBackground builds a new FrpcClient, attaches the current listener, calls the
 * method with the execute arguments and passes the FrpcResult to handleResult. A listener must
 * therefore be set before execute to reach the client. getFrpcClient and getParams return null
 * until doInBackground has run.
 */
package cz.obrirel.frpc;

import android.os.AsyncTask;
import android.util.Log;

public abstract class FrpcCallbackAsyncTask<T> extends AsyncTask<Object, Void, T>
{
    private FrpcClient mClient;
    private Object[] mParams;
    protected OnFrpcUnmarschallerListener mListener;

    /**
     * Implementation of AsyncTask.doInBackground.
     *
     * DO NOT OVERRIDE, put any background work into handleResult()
     */
    @Override
    protected final T doInBackground( final Object... params )
    {
        final FrpcConfig config = getConfig();
        final String method = getMethod();

        mClient = new FrpcClient( config );
        mClient.setFrpcUnmarschallerListener( mListener );
        mParams = params;
        T result = null;

        try
        {
            final FrpcResult fres = mClient.callAsFrpcResult( method, params );
            result = handleResult( fres );
        }
        catch ( final ClassCastException e)
        {
            // A ClassCastException thrown while handleResult converts the result is only logged,
            // and the task then yields null.
            Log.e( FrpcClient.LOGTAG, "Error when casting frpc result: " + e );
        }

        return result;
    }

    protected T handleResult( final FrpcResult fres )
    {
        // Subclasses must override this, because it runs on the background thread and its return
        // value becomes the task's result.
        throw new AssertionError( "Not implemented" );
    }

    protected abstract FrpcConfig getConfig();
    protected abstract String getMethod();
    
    public void setFrpcUnmarschallerListener( final OnFrpcUnmarschallerListener listener )
    {
        mListener = listener;
    }

    public FrpcClient getFrpcClient()
    {
        return mClient;
    }

    public Object[] getParams()
    {
        return mParams;
    }
}
