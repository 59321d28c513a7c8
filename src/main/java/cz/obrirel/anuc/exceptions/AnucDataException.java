package cz.obrirel.anuc.exceptions;

/**
 * Reports bad data; FileSaveDataException extends it for failures while saving files.
 */
public class AnucDataException extends AnucException {

	private static final long serialVersionUID = 8783225693772208282L;

	public AnucDataException(String message, Throwable cause) {
		super(message, cause);
	}

}
