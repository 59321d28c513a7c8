package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucException;

/**
 * Class {@code CallHandler} represents the handler for success/failure
 * of the CallRequest.
 */
public abstract class CallHandler<R extends ResponseData, T> {

    /**
     * Method called before the request task is executed.
     */
    protected void onPreExecute() {
    }

    /**
     * Method called when the request task has finished.
     *
     * @param request       Request which has finished
     * @param result        Result of the request
     */
    protected void onPostExecute(CallRequest request, T result) {
    }

    /**
     * Method called when the request task has been cancelled.
     *
     * @param request       Request which was cancelled
     * @param result        Result of the request
     */
    protected void onCancelled(CallRequest request, T result) {
    }

    /**
     * Check invoked before the request is executed.
     *
     * @param request request which is about to be executed
     * @param client anuc client wrapping the request
     */
    protected void onPreMethodCallCheck(CallRequest request, AnucClient client) {
    }

    /**
     * Check invoked after the request method call.
     *
     * @param request request which is about to be executed
     * @param client anuc client wrapping the request
     */
    protected void onPostMethodCallCheck(CallRequest request, AnucClient client) {
    }

    /**
     * Overridable method handling response retrieved to the
     * client from the requested URL.
     * @param request CallRequest object containing details
     *                about the request - useful for determining
     *                which one has came out from execute() method.
     * @param response received response
     * @return result of the handled response
     */
    protected abstract T handleResult(CallRequest request, CallResponse<R> response);

    /**
     * Method handling exceptions which occurred during
     * the retrieval process.
     * @param request CallRequest object containing details
     *                about the request
     * @param anucException instance of anuc exception which occurred
     */
    protected abstract void handleAnucException(CallRequest request, AnucException anucException);

    /**
     * Calls the overridden onPostExecute() method.
     * @param result    result of the request
     * @param request   request which has finished
     */
    void postExecute(Object result, CallRequest request) {
        // Unchecked cast: result must be of the handler's type T, or a ClassCastException surfaces
        // in the subclass's onPostExecute.
        this.onPostExecute(request, (T)result);
    }

    /**
     * Calls the overridden onCancelled() method.
     * @param request   request which has finished
     * @param result    result of the request
     */
    void cancel(CallRequest request, Object result) {
        // Same unchecked cast as postExecute; a result of the wrong type fails only when the
        // subclass uses it as T.
        this.onCancelled(request, (T) result);
    }
}
