package eu.inmite.frpc.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * Annotation for mapping key from FRPC array to field in object that is binded
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Element {

	/** FRPC key name */
	String name() default "";

	/** FRPC key must be present */
	boolean required() default false;

	/** Value treated as empty for a required key */
	String emptyValue() default "";

	/** Type instance */
	Class type() default void.class;
}
