/*
 * A checked exception that adds no fields or methods to Exception.
 */
package cz.obrirel.sauto.api;

public class ApiException extends Exception {
}
