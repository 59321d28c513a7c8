package cz.obrirel.frpc;

import cz.obrirel.anuc.AnucConfig;

/**
 * Address of a FastRPC server plus the connection settings of AnucConfig. A port of zero or less
 * (no port in the configured URL) means the HTTP default 80.
 */
public class FrpcConfig extends AnucConfig {

    private final String mUrl;

    public FrpcConfig(String host, int port, String path) {
        mUrl = "http://" + host + ":" + (port > 0 ? port : 80) + (path != null ? path : "");
    }

    public String getUrl() {
        return mUrl;
    }
}
