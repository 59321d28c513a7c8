package cz.obrirel.anuc.plaintext;

import cz.obrirel.anuc.ResponseData;
import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.IOException;
import java.io.InputStream;

/**
 * Returns the body as text with no content-type check, using the default that accepts any type.
 */
public class PlainTextUnmarshaller extends AbstractDataUnmarschaller
{

	@Override
	public ResponseData unmarschallData(InputStream is, String encoding) throws AnucDataException, IOException
	{
		// Decoded with the response charset, or the platform default charset when none is given.
		String result = stringFromInputStream(is, encoding);
		return new PlainTextResponseData(result);
	}

}
