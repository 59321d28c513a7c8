/*
 * Fixes the call handler's response type to JSON response data.
 */
package cz.obrirel.anuc.json;

import cz.obrirel.anuc.CallHandler;

public abstract class JsonCallHandler<PARAM> extends CallHandler<JsonResponseData, PARAM> {

}
