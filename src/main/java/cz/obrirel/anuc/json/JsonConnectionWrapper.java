/*
 * Sends a JSON request body: both constructors serialize their input, a JSONObject or a map
 * wrapped in one, to text and pass it upward with the application/json content type.
 */
package cz.obrirel.anuc.json;

import cz.obrirel.anuc.connectionwrapper.StringDataUploadConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucDataException;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonConnectionWrapper extends StringDataUploadConnectionWrapper
{
	private String mData;

	public JsonConnectionWrapper(JSONObject data) throws AnucDataException
	{
		super(data.toString(), "application/json");
	}

	public JsonConnectionWrapper(HashMap<String, Object> data) throws AnucDataException
	{
		super(new JSONObject(data).toString(), "application/json");
	}

}
