package cz.obrirel.frpc;

import android.util.Log;

import cz.obrirel.anuc.AnucClient;
import cz.obrirel.anuc.MapAnucStruct;
import cz.obrirel.anuc.ResponseData;
import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.exceptions.AnucException;
import cz.obrirel.anuc.frpc.FrpcConnectionWrapper;
import cz.obrirel.anuc.frpc.FrpcResponseData;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * FastRPC client: each call is one AnucClient POST to the configured URL, the request written by
 * FrpcConnectionWrapper and the answer read by FrpcBinUnmarschaller (or, with a listener set, fed
 * to it by FrpcBinCallbackUnmarschaller). Attempts and timeouts come from the FrpcConfig.
 */
public class FrpcClient {

    public static final String LOGTAG = FrpcClient.class.getSimpleName();

    private final FrpcConfig mConfig;
    private OnFrpcUnmarschallerListener mListener;

    public FrpcClient(FrpcConfig config) {
        mConfig = config;
    }

    public void setFrpcUnmarschallerListener(OnFrpcUnmarschallerListener listener) {
        mListener = listener;
    }

    /**
     * Returns the response struct; a fault comes back as its struct of status and statusMessage.
     * Returns null when a listener received the values instead.
     *
     * @throws FrpcConnectionException no connection, or an HTTP status other than 200
     * @throws FrpcDataException       the request or the response could not be encoded or decoded
     */
    public HashMap<String, Object> call(String method, Object[] args) throws FrpcConnectionException, FrpcDataException {
        // A new client and decoder are built for every call. The listener is read now, so setting
        // it later affects only later calls.
        AnucClient client = new AnucClient(mConfig, new FrpcConnectionWrapper(method, args), new Unmarschaller(mListener));
        try {
            // data is null when a listener took the values.
            MapAnucStruct data = ((FrpcResponseData) client.post(mConfig.getUrl()).data).data;
            return data != null ? data.getSourceData() : null;
        } catch (AnucDataException e) {
            throw new FrpcDataException(e.getMessage(), e);
        } catch (AnucException e) {
            throw new FrpcConnectionException(e.getMessage(), e);
        }
    }

    /**
     * Never throws FastRPC exceptions: a failure is logged and returned in the result. With a
     * listener, both fields are null.
     */
    public FrpcResult callAsFrpcResult(String method, Object[] args) {
        try {
            return new FrpcResult(call(method, args), null);
        } catch (FrpcConnectionException | FrpcDataException e) {
            Log.w(LOGTAG, "FastRPC call " + method + " failed: " + e);
            return new FrpcResult(null, e);
        }
    }

    /**
     * Decodes the response body either into a struct or into listener callbacks, never both.
     */
    private static class Unmarschaller extends AbstractDataUnmarschaller {

        private final OnFrpcUnmarschallerListener mListener;

        Unmarschaller(OnFrpcUnmarschallerListener listener) {
            mListener = listener;
        }

        @Override
        public void fillRequestHeaders(Map<String, String> headers, Map<String, String> requestCookies) {
            // Asks the server for the FastRPC binary encoding.
            headers.put("Accept", FrpcConnectionWrapper.FRPC_CONTENT_TYPE);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ResponseData unmarschallData(InputStream is, String encoding) throws AnucException {
            // With a listener, nothing is collected, so call returns null.
            if (mListener != null) {
                new FrpcBinCallbackUnmarschaller(is, mListener).unmarschallObject();
                return new FrpcResponseData(null);
            }
            Object result = new FrpcBinUnmarschaller(is).unmarschallObject();
            // The top-level value must be a struct. An array or a scalar answer is a data error.
            if (!(result instanceof HashMap)) {
                throw new FrpcDataException("FastRPC response is not a struct: " + result);
            }
            return new FrpcResponseData(MapAnucStruct.fromHashMap((HashMap<String, Object>) result));
        }
    }
}
