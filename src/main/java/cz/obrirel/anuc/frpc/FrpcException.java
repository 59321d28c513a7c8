package cz.obrirel.anuc.frpc;

import cz.obrirel.anuc.AnucStruct;
import cz.obrirel.anuc.exceptions.AnucException;

/**
 * Exception thrown when FRPC returns error from server. For more complex frpc wrapper exceptions
 * like ConnectionException or DataException see {@link AnucException}
 * 
 */
public class FrpcException extends AnucException {
    /**
     * status from frpc
     */
    private int mStatus;
    /**
     * status message from frpc
     */
    private String mStatusMessage;

    private AnucStruct mData;

    /**
     * Builds the exception from the server's fault struct. It expects the "status" and
     * "statusMessage" members, and the message is the whole struct's text.
     */
    public FrpcException(AnucStruct frpcErrorData) {
        super(frpcErrorData.toString());
        this.mStatus = frpcErrorData.getInt("status");
        this.mStatusMessage = frpcErrorData.getString("statusMessage");
    }

    /**
     * 
     * @return status code from FRPC status
     */
    public int getStatus() {
        return this.mStatus;
    }

    /**
     * 
     * @return status message from FRPC status
     */
    public String getStatusMessage() {
        return this.mStatusMessage;
    }
}
