/*
 * Carries a decoded response body as one final text field.
 */
package cz.obrirel.anuc.plaintext;

import cz.obrirel.anuc.ResponseData;

public class PlainTextResponseData extends ResponseData
{
	public final String data;

	public PlainTextResponseData(String data)
	{
		this.data = data;
	}
}
