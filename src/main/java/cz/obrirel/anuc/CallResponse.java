package cz.obrirel.anuc;

/**
 * Class {@code CallResponse} represents inner response
 * with already unpacked data.
 *
 * @param <T>   type of unmarshalled data
 */
public class CallResponse<T extends ResponseData> {

    /**
     * Final fields representing status code, status message and data.
     */
    public final int status;
    public final String statusMessage;
    public final T data;

    /**
     * Constructor of {@code CallResponse}. Package private.
     * @param data data of the response
     * @param status status code of the response
     * @param statusMessage status message of the response
     */
    CallResponse(T data, final int status, final String statusMessage) {
        // Package-private constructor: only this package builds responses, so status and message
        // come from the connection layer.
        this.data = data;
        this.status = status;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Appends data only when it is present; a null data prints the literal "null" rather than
        // throwing.
        final StringBuilder strBuilder = new StringBuilder(
                "CallResponse {status=");
        strBuilder.append(status)
                .append("; \nstatusMessage=")
                .append(statusMessage)
                .append("; \ndata=");
        if (data != null) {
            strBuilder.append("\n").append(data.toString());

        } else {
            strBuilder.append("null");
        }
        strBuilder.append("}");

        return strBuilder.toString();
    }
}
