/*
 * Exposes an int result from the reply, which reads 0 when it was never set.
 */
package cz.obrirel.sauto.api.response;

public class FilterCreateResponse extends Response {
	int result;

	public int getResult() {
		return result;
	}
}
