package cz.obrirel.anuc.exceptions;

/**
 * Common parent for HTTP-level failures; the headers and status exceptions extend it.
 */
public class AnucHttpException extends AnucException {
	 public AnucHttpException(String message) {
		 super(message);
	 }

	 public AnucHttpException(String message, Throwable e) {
		 super(message, e);
	 }
}
