/*
 * Runs one HTTP request in the background and passes the outcome to subclass hooks. Each run of
 * doInBackground builds a fresh AnucClient from getConfig() and the stored connection wrapper and
 * unmarschaller. It then calls onPreMethodCallCheck, the client's call with getUrl(), getMethod()
 * and isSendDataEnabled(), and onPostMethodCallCheck, and finally handleResult unless the task was
 * cancelled meanwhile. An AnucException ends the run with a null result, clears mRequestSuccessful
 * and goes to handleAnucException. The wrapper and unmarschaller must be set, by constructor or
 * setter, before execution or abort.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.connectionwrapper.AbstractConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.util.concurrent.Executor;

public abstract class AnucAsyncTask<T> extends PriorityAsyncTask<AnucPair, Void, T> {

    private AnucClient mClient;
    private AnucPair[] mParams;
    /**
     * Starts true, so it also reads true before a run and after a run skipped by an early
     * cancellation.
     */
    private boolean mRequestSuccessful = true;
    private AbstractConnectionWrapper mConnectionWrapper;
    private AbstractDataUnmarschaller mDataUnmarschaller;

    public AnucAsyncTask() {

    }

    public AnucAsyncTask(int taskPriority) {
        super(taskPriority);
    }

    public AnucAsyncTask(int taskPriority, AbstractConnectionWrapper connectionWrapper, AbstractDataUnmarschaller dataUnmarschaller) {
        this(taskPriority);
        this.mConnectionWrapper = connectionWrapper;
        this.mDataUnmarschaller = dataUnmarschaller;
    }

    public AnucAsyncTask(AbstractConnectionWrapper connectionWrapper, AbstractDataUnmarschaller dataUnmarschaller) {
        this.mConnectionWrapper = connectionWrapper;
        this.mDataUnmarschaller = dataUnmarschaller;
    }

    public void setConnectionWrapper(AbstractConnectionWrapper connectionWrapper) {
        this.mConnectionWrapper = connectionWrapper;
    }

    public void setDataUnmarschaller(AbstractDataUnmarschaller dataUnmarschaller) {
        this.mDataUnmarschaller = dataUnmarschaller;
    }

    protected abstract AnucConfig getConfig();

    protected abstract String getUrl();

    protected abstract String getMethod();

    protected abstract boolean isSendDataEnabled();

    public void executeMethod(AnucPair... params) {
        execute(params);
    }

    public void executeMethod(Executor exec, AnucPair... params) {
        executeOnExecutor(exec, params);
    }

    @Override
    protected final T doInBackground(AnucPair... params) {
        // If the task was cancelled before starting, it returns null without building a client and
        // leaves mRequestSuccessful untouched.
        if (isCancelled()) return null;
        T data = null;
        try {
            data = makeRequest(params);
            mRequestSuccessful = true;
        } catch (AnucException e) {
            e.printStackTrace();
            mRequestSuccessful = false;
            handleAnucException(e);
        }
        return data;
    }

    private T makeRequest(AnucPair... params) throws AnucException {
        AnucConfig conf = getConfig();
        // A new client is built on every run, so cookies and properties added through the hooks
        // apply only to this request. mParams keeps this run's parameters for getParams.
        mClient = new AnucClient(conf, mConnectionWrapper, mDataUnmarschaller);
        mParams = params;
        onPreMethodCallCheck(mClient);
        CallResponse response = mClient.call(getUrl(), getMethod(), isSendDataEnabled(), params);
        onPostMethodCallCheck(mClient);
        // If cancelled during the call, the response is dropped and handleResult is not called.
        if (isCancelled()) return null;
        return handleResult(response);
    }

    /**
     * Subclasses must override this. The default throws on the first response that reaches it.
     */
    protected T handleResult(CallResponse response) {
        throw new AssertionError("Not implemented");
    }

    protected void onPreMethodCallCheck(AnucClient client) {
    }

    protected void onPostMethodCallCheck(AnucClient client) {
    }

    public AnucPair[] getParams() {
        return mParams;
    }

    public boolean isRequestSuccessful() {
        return mRequestSuccessful;
    }

    /**
     * cancel(false) does not interrupt the worker thread, so stopping in-flight I/O depends on the
     * wrapper's and unmarschaller's own cancel. Both fields are used here without a null check.
     */
    public void abort() {
        cancel(false);
        mConnectionWrapper.cancel();
        mDataUnmarschaller.cancel();
    }

    protected abstract void handleAnucException(AnucException e);

}
