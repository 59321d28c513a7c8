package cz.obrirel.frpc;

import cz.obrirel.anuc.exceptions.AnucDataException;

/**
 * A FastRPC request or response that could not be encoded or decoded.
 */
public class FrpcDataException extends AnucDataException {

    /**
     * Used when decoding succeeded but the value is unusable, so there is no cause.
     */
    public FrpcDataException(String message) {
        super(message, null);
    }

    public FrpcDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
