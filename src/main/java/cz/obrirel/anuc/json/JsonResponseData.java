package cz.obrirel.anuc.json;

import cz.obrirel.anuc.ResponseData;

/**
 * Holds the decoded JSON value; objects and arrays are already converted to the anuc struct and
 * array types.
 */
public class JsonResponseData extends ResponseData
{
	/** JsonAnucStruct, JsonAnucArray, string, int, double, bool, null */
	public final Object data;
	
	public JsonResponseData(Object data)
	{
		this.data = data;
	}
}
