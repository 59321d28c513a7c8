/*
 * Signals a required element that is absent, null or equal to its empty value; as a subtype it
 * lets callers skip one object without hiding other errors.
 */
package eu.inmite.frpc.binding.exception;

/**
 * Exception used by FrpcBinding library. No user action is needed
 * 
 */
public class RequiredElementNotFoundException extends FrpcBindingException {

    public RequiredElementNotFoundException() {
    }

    public RequiredElementNotFoundException(String message) {
        super(message);
    }

    public RequiredElementNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequiredElementNotFoundException(Throwable cause) {
        super(cause);
    }
}
