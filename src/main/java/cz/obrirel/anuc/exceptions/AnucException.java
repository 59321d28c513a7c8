package cz.obrirel.anuc.exceptions;

/**
 * Checked base class that every exception shown here extends, directly or indirectly, with a
 * message and optional cause.
 */
public class AnucException extends Exception {

	private static final long serialVersionUID = 6242743133565479622L;

	public AnucException(String message) {
		super(message);
	}

	public AnucException(String message, Throwable cause) {
		super(message, cause);
	}

}
