// Stand-in for okhttp3.OkUrlFactory (gone from OkHttp 4): opens the JDK's HttpURLConnection with the client's timeouts.
package okhttp3;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class OkUrlFactory {

    private final OkHttpClient mClient;

    public OkUrlFactory(OkHttpClient client) {
        mClient = client;
    }

    public HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(mClient.connectTimeoutMillis());
        connection.setReadTimeout(mClient.readTimeoutMillis());
        connection.setInstanceFollowRedirects(mClient.followRedirects());
        return connection;
    }
}
