package cz.obrirel.anuc.json;

import cz.obrirel.anuc.JsonAnucArray;
import cz.obrirel.anuc.JsonAnucStruct;
import cz.obrirel.anuc.ResponseData;
import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Decodes an application/json response body into a JsonResponseData.
 */
public class JsonUnmarschaller extends AbstractDataUnmarschaller
{

	public static final String CONTENT_TYPE = "application/json";

	@Override
	public void fillRequestHeaders(Map<String, String> headers, Map<String, String> requestCookies)
	{
		// Asks the server for JSON so that the content-type check below can pass.
		headers.put("Accept", CONTENT_TYPE);
	}

	@Override
	public boolean checkContentType(String contentType)
	{
		// The media type must match; parameters such as a charset are allowed.
		return contentType != null && CONTENT_TYPE.equalsIgnoreCase(contentType.split(";")[0].trim());
	}

	@Override
	public ResponseData unmarschallData(InputStream is, String encoding) throws AnucDataException, IOException
	{
		// Decoded with the response charset, or the platform default charset when none is given.
		String result = stringFromInputStream(is, encoding);
		Object data = null;
		// An empty body is not a parse error and yields JsonResponseData with null data.
		if (!result.isEmpty())
		{
			JSONTokener tokener = new JSONTokener(result);
			try
			{
				// Only the first value is read, so any text after it is ignored.
				data = tokener.nextValue();
			} catch (JSONException e)
			{
				throw new AnucDataException("Error unmarshalling json data", e);
			}
		}

		// Top-level objects and arrays are converted; strings, numbers, booleans and JSON null are
		// returned as the tokener produced them.
		if (data instanceof JSONObject)
		{
			return new JsonResponseData(JsonAnucStruct.fromJsonObject((JSONObject) data));
		}
		if (data instanceof JSONArray)
		{
			return new JsonResponseData(JsonAnucArray.fromJsonArray((JSONArray) data));
		}

		return new JsonResponseData(data);
	}

}
