/*
 * Binds CallHandler's input type to ResponseData and adds no members.
 */
package cz.obrirel.anuc;

public abstract class AnucCallHandler<T> extends CallHandler<ResponseData, T> {

}
