package eu.inmite.frpc.binding.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * If Transient is used, then the field will be excluded from binding process
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
