package eu.inmite.frpc.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binding helper for recognition of correct java classes to created javascript objects
 * 
 *
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeRecognizer {
	/**
	 * This key inside each array element selects its class from types.
	 */
	String fieldName();
	
	/**
	 * binding does not read this flag.
	 */
	boolean required() default true;
	
    // you have to list all the available classes in case you use it
	Element[] types();

}
