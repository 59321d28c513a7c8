/*
 * Checked exception for a map that cannot be bound to an object; its constructors pass message and
 * cause to Exception.
 */
package eu.inmite.frpc.binding.exception;

public class FrpcBindingException extends Exception {


	public FrpcBindingException() {
	}
	
	public FrpcBindingException(String message) {
		super(message);
	}

	public FrpcBindingException(String message, Throwable cause) {
		super(message, cause);
	}

	public FrpcBindingException(Throwable cause) {
		super(cause);
	}	

}
