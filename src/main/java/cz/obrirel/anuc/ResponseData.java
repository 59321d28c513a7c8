package cz.obrirel.anuc;

/**
 * Base of the data an unmarschaller decodes from a response body.
 */
public abstract class ResponseData {
}
