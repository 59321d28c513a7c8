package cz.obrirel.anuc.frpc;

import cz.obrirel.anuc.MapAnucStruct;
import cz.obrirel.anuc.ResponseData;

/**
 * Data class returned from frpc parsers.
 * 
 */
public class FrpcResponseData extends ResponseData {
	/**
	 * Data parsed from frpc server, from structs to numbers and arrays
	 */
	public final MapAnucStruct data;

	/**
	 * data is held by reference. toString fails if data is null.
	 */
	public FrpcResponseData(MapAnucStruct data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "FrpcResponseData: " + data.toString();
	}
}
