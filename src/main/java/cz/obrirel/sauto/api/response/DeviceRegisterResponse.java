/*
 * Exposes a single string result from the reply, which is null until it is set.
 */
package cz.obrirel.sauto.api.response;

public class DeviceRegisterResponse extends Response {
	String result;

	public String getResult() {
		return result;
	}

}
