/*
 * Carries an untyped result that a DbRequest's onDbExecute sets; readers must cast it to whatever
 * type that request stored.
 */
package cz.obrirel.sauto.api.response;

public class DbResponse extends Response {

	Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

}
