package cz.obrirel.frpc;

import cz.obrirel.anuc.exceptions.AnucConnectionException;

/**
 * A FastRPC call that did not get an answer: the connection failed (the cause's text, such as
 * "java.net.ConnectException", is kept in the message) or the server answered with an HTTP status
 * other than 200 (the message starts with the status, such as "503 - ...").
 */
public class FrpcConnectionException extends AnucConnectionException {

    /**
     * The cause keeps the original exception, and its message is reused as this one's.
     */
    public FrpcConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
