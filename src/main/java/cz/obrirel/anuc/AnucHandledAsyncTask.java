/*
 * Concrete AnucAsyncTask whose URL, method, send-data flag and configuration are fixed at
 * construction. It forwards the task's lifecycle to a CallHandler: pre-execute, the checks before
 * and after the call, result handling, exceptions, post-execute and cancellation. All of these
 * except onPreExecute pass the CallRequest along. The constructor also registers the task on that
 * request.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.connectionwrapper.AbstractConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

public class AnucHandledAsyncTask extends AnucAsyncTask<Object> {

    private AnucConfig mAnucConfig;
    private String mUrl;
    private String mMethod;
    private boolean mSendData;
    private CallHandler mCallHandler;
    private CallRequest mCallRequest;

    public AnucHandledAsyncTask(int taskPriority, CallHandler callHandler, CallRequest callRequest, AnucConfig config, AbstractConnectionWrapper connectionWrapper,
                                AbstractDataUnmarschaller dataUnmarschaller,
                                String url, String method, boolean sendData) {
        super(taskPriority, connectionWrapper, dataUnmarschaller);
        this.mCallHandler = callHandler;
        this.mCallRequest = callRequest;
        this.mAnucConfig = config;
        mUrl = url;
        mMethod = method;
        mSendData = sendData;
        // Runs last, after every field is set, so the request receives a fully initialized task;
        // callRequest must be non-null.
        mCallRequest.setTask(this);
    }

    @Override
    protected AnucConfig getConfig() {
        return mAnucConfig;
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected String getMethod() {
        return mMethod;
    }

    @Override
    protected boolean isSendDataEnabled() {
        return mSendData;
    }

    @Override
    protected Object handleResult(CallResponse result) {
        // The handler's return value becomes the background result that onPostExecute receives.
        return mCallHandler.handleResult(mCallRequest, result);
    }

    @Override
    protected void handleAnucException(AnucException e) {
        mCallHandler.handleAnucException(mCallRequest, e);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is null when the request failed with an AnucException.
        mCallHandler.postExecute(result, mCallRequest);
    }

    @Override
    protected void onPreMethodCallCheck(AnucClient client) {
        mCallHandler.onPreMethodCallCheck(mCallRequest, client);
    }

    @Override
    protected void onPostMethodCallCheck(AnucClient client) {
        mCallHandler.onPostMethodCallCheck(mCallRequest, client);
    }

    @Override
    protected void onPreExecute() {
        mCallHandler.onPreExecute();
    }

    @Override
    protected void onCancelled(Object o) {
        mCallHandler.cancel(mCallRequest, o);
    }
}
