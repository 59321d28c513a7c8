/*
 * Declares no members, so callers can use only Response's inherited status and message.
 */
package cz.obrirel.sauto.api.response;

public class FavResponse extends Response {}
