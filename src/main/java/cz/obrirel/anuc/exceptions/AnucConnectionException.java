package cz.obrirel.anuc.exceptions;

/**
 * Thrown when a URL can't be parsed or a connection can't be opened.
 */
public class AnucConnectionException extends AnucException {

	private static final long serialVersionUID = 1L;

	public AnucConnectionException(String message, Throwable e) {
		super(message, e);
	}
}
