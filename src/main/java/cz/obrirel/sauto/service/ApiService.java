/*
 * Sends API requests through a RequestQueue and delivers the results to a per-call
 * CallApiListener. callApi() enqueues the request, and processResponse() and processError() route
 * each outcome to the listener, keeping success, server-reported errors and connection or parsing
 * failures apart. Exceptions are turned into localized messages. Listeners that do not override
 * the error callbacks fall back to the default CallApiErrorListener of the ApiService instance
 * found through SL, so setDefaultErorListener() must be called before such errors arrive.
 */
package cz.obrirel.sauto.service;

import android.content.Context;

import cz.obrirel.frpc.FrpcConnectionException;
import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.core.RequestQueue;
import cz.obrirel.sauto.api.request.Request;
import cz.obrirel.sauto.api.response.Response;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.services.NetworkService;
import eu.inmite.frpc.binding.exception.FrpcBindingException;

public class ApiService implements IService {

    Context mContext;
    private final RequestQueue mQueue;
    CallApiErrorListener mDefaultErrorListener;

    public ApiService(Context context) {
        mContext = context;
        mQueue = new RequestQueue(this);
    }

    /**
     * Add new request to request queue
     * @return cache key of the request
     */
    public <T extends Response> String callApi(Request request, CallApiListener<T> listener) {

        DebugLog.d("ApiService.callApi("+request.getCacheKey()+") - CALL");
        String cacheKey = request.getCacheKey();
        // The cache key is read before enqueuing and returned, so the caller can identify this
        // call later.
        mQueue.add(request, listener);

        return cacheKey;
    }

    public <T extends Response> void processResponse(T response, CallApiListener<T> listener, Request request) {
        // Everything inside the try is covered, including the listener's own onApiCallResponse. An
        // exception thrown there is reported to the same listener as a connection error with the
        // generic unknown-error text.
        try {
            if (response.isOK()) {
            	
                listener.onApiCallResponse(response);
            } else {
                DebugLog.wtf("API call " + request.toString()+ "return error: " + response.getStatus() + ":" + response.getStatusMessage());
                
                //TODO process error (now it process as some client error)
                String statusMessage = response.getStatusMessage();
                // A response that is not OK reaches the listener as a request error carrying the
                // server status and message, not as a connection error.
                listener.onApiCallRequestError((int)response.getStatus(), statusMessage);
            }
        } catch (Exception e) {
            DebugLog.wtf("API call procesing response failed: "+e.getMessage(), e);
            listener.onApiCallConnectionError(new Error(mContext.getString(R.string.error_unknown), e));
        }
    }

    public void setDefaultErorListener(CallApiErrorListener errorListener) {
        mDefaultErrorListener = errorListener;
    }

    /**
     * Processing error and decide if it will be log as error or notice
     */
    public void processError(Exception e, CallApiListener listener) {
        String errorMsg = getLocalisedErrorMessage(e);
        // The listener is notified before logging. A FrpcConnectionException is logged as a plain
        // error, and any other exception is logged as wtf.
        listener.onApiCallConnectionError(new Error(errorMsg, e));
        if (e instanceof FrpcConnectionException) {
            DebugLog.e("API call failed, network problem: " + e.getMessage(), e);
        } else {
            DebugLog.wtf("API call failed: "+e.getMessage(), e);
        }
    }

    /**
     * Picks the message by exception type and by text in the exception's toString(). "503" is
     * checked before "java.net", so text containing both gives the maintenance message. For a
     * java.net failure, NetworkService decides between the network-error and offline messages.
     * Other connection exceptions give the server-error message, binding exceptions give the
     * unknown-response message, and anything else gives the unknown-error message.
     */
    private String getLocalisedErrorMessage(Exception e) {
        String errorMsg;
        if (e instanceof FrpcBindingException) {
            errorMsg = mContext.getString(R.string.error_server_unknown_response);
        } else if (e instanceof FrpcConnectionException) {
            FrpcConnectionException ce = (FrpcConnectionException) e;
            if (ce.toString().contains("503")) {
                errorMsg = mContext.getString(R.string.error_server_maintenance);
            } else if (ce.toString().contains("java.net")) {
                if (SL.get(mContext, NetworkService.class).isConnectionAvailable()) {
                    errorMsg = mContext.getString(R.string.error_network_error);
                } else {
                    errorMsg = mContext.getString(R.string.error_network_offline);
                }
            } else {
                errorMsg = mContext.getString(R.string.error_server_error);
            }
        } else {
            errorMsg = mContext.getString(R.string.error_unknown);
        }
        return errorMsg;
    }

    /**
     * Pairs a user-facing message with the exception that caused it. The constructor is
     * package-private, so instances are created within this package.
     */
    public static class Error {

        String message;
        Exception exception;

        Error(String message, Exception exception) {
            this.message = message;
            this.exception = exception;
        }

        public String getMessage() {
            return message;
        }

        public Exception getException() {
            return exception;
        }
    }

    /**
     * Call api listener, must implement onApiCallResponse
     * @param <T>
     */
    public static abstract class CallApiListener<T extends Response> {

        /**
         * Default handling forwards to the default error listener of the ApiService instance
         * obtained from SL; override this to handle errors per call.
         */
        public void onApiCallRequestError(int responseCode, String message) {
            SL.get(ApiService.class).mDefaultErrorListener.onApiCallRequestError(responseCode, message);
        }

        public void onApiCallConnectionError(Error error) {
            SL.get(ApiService.class).mDefaultErrorListener.onApiCallConnectionError(error);
        }

        public abstract void onApiCallResponse(T response);
    }

    /**
     * Default api call error listener
     */
    public interface CallApiErrorListener {
        void onApiCallConnectionError(Error error);
        void onApiCallRequestError(int responseCode, String message);
    }
}
