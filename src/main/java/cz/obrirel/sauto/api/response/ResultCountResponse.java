/*
 * Exposes only the reply's resultSize count, which reads 0 when it is not set.
 */
package cz.obrirel.sauto.api.response;

public class ResultCountResponse extends Response {

	long resultSize;

	public long getResultSize() {
		return resultSize;
	}
}
