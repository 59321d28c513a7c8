/*
 * Signals a canceled request; doFlush throws it, wrapping the write failure.
 */
package cz.obrirel.anuc.exceptions;

public class AnucCancelException extends AnucException {

	public AnucCancelException(String message) {
		super(message);
	}

	public AnucCancelException(String message, Throwable e) {
		super(message, e);
	}

}
