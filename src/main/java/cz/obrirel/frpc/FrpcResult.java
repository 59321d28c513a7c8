package cz.obrirel.frpc;

/**
 * Outcome of FrpcClient.callAsFrpcResult: the decoded response struct, or the exception that ended
 * the call.
 */
public class FrpcResult {

    /**
     * The response struct as a HashMap; null on failure or when a listener received the values.
     */
    public final Object data;
    /**
     * Non-null exactly when the call failed, and data is then null.
     */
    public final Exception exception;

    FrpcResult(Object data, Exception exception) {
        this.data = data;
        this.exception = exception;
    }
}
