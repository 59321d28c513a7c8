/*
 * Reports an unacceptable HTTP response status, keeping the status code, status message and
 * content type so callers can read each one through its own getter.
 */
package cz.obrirel.anuc.exceptions;

public class AnucHttpStatusException extends AnucHttpException{

    private static final long serialVersionUID = -570693952687015649L;
    private int mHttpStatus;
    private String mHttpStatusMessage;
    private String mHttpContentType;

    /**
     * @param httpStatus
     * @param httpStatusMessage
     * @param httpContentType
     */
    public AnucHttpStatusException(int httpStatus, String httpStatusMessage,
                                   String httpContentType) {
        // The message joins all three, so 404, "Not Found" and "text/html" give "404 - Not
        // Found(text/html)", and a null part appears as "null".
        super(Integer.toString(httpStatus) +" - "+httpStatusMessage+"("+httpContentType+")");
        // The fields keep the raw arguments, so the getters return them exactly as passed.
        mHttpStatus = httpStatus;
        mHttpStatusMessage = httpStatusMessage;
        mHttpContentType = httpContentType;
    }


    /**
     * @return the HttpStatus
     */
    public int getHttpStatus() {
        return mHttpStatus;
    }

    /**
     * @return the httpStatusMessage
     */
    public String getHttpStatusMessage() {
        return mHttpStatusMessage;
    }

    /**
     * @return the httpContentType
     */
    public String getHttpContentType() {
        return mHttpContentType;
    }


}
