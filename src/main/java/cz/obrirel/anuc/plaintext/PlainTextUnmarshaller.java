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
		// The encoding argument is ignored; bytes are decoded with the platform default charset.
		String result = stringFromInputStream(is);
		return new PlainTextResponseData(result);
	}

}
