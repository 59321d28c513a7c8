/*
 * Fixes the call handler's response type to plain text response data.
 */
package cz.obrirel.anuc.plaintext;

import cz.obrirel.anuc.CallHandler;

public abstract class PlainTextCallHandler<T> extends CallHandler<PlainTextResponseData, T>
{

}
