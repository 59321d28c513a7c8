package cz.obrirel.anuc.exceptions;

import java.util.List;
import java.util.Map;

/**
 * Reports response headers that failed a check, keeping the raw header map for callers.
 */
public class AnucHttpHeadersException extends AnucHttpException {
    private Map<String, List<String>> mHttpHeaders;

    public AnucHttpHeadersException(Map<String, List<String>> headers){
        // A null map fails here with NullPointerException before the field is set.
        super("Bad http headers: "+ headers.toString());
        mHttpHeaders = headers;
    }

    public Map<String, List<String>> getHttpHeaders(){
        return mHttpHeaders;
    }
}
