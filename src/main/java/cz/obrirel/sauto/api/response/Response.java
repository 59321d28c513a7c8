/*
 * Base for the reply types, holding a numeric status and a message. isOK treats any status at or
 * below 200 as success, including 0 when the status was never set.
 */
package cz.obrirel.sauto.api.response;

public abstract class Response {

	long status;

	String statusMessage;

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	/**
	 * 
	 * @return true if {@link #getStatus()} <= 200
	 */
	public boolean isOK() {
		return status <= 200;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public String toString() {
		return "Response{" + "status=" + status + ", statusMessage='" + statusMessage + '\'' + '}';
	}
}
