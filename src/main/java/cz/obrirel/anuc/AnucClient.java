/*
 * Performs an HTTP request over HttpURLConnection with a bounded number of attempts. call gives
 * the configuration and parameters to the connection wrapper. On each attempt it has the wrapper
 * open a connection and merges request headers and cookies from the wrapper, the unmarschaller and
 * the caller into it. It writes the body through the wrapper when sending is enabled, and lets the
 * wrapper and then the unmarschaller accept or reject the status, content type and headers. The
 * unmarschaller then decodes the body into a CallResponse. A synchronized cancel flag is checked
 * at several points. Static helpers build and parse cookie strings and control the platform HTTP
 * response cache by reflection.
 */
package cz.obrirel.anuc;

import android.util.Log;

import cz.obrirel.anuc.connectionwrapper.AbstractConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucCancelException;
import cz.obrirel.anuc.exceptions.AnucConnectionException;
import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.exceptions.AnucException;
import cz.obrirel.anuc.exceptions.AnucHttpException;
import cz.obrirel.anuc.exceptions.AnucHttpHeadersException;
import cz.obrirel.anuc.exceptions.AnucHttpStatusException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class AnucClient {

    static String LOGTAG = AnucClient.class.getSimpleName();
    private AnucConfig mConfiguration;
    private AbstractDataUnmarschaller mDataUnmarschaller;
    private AbstractConnectionWrapper mConnectionWrapper;
    private boolean mCanceled;
    /**
     * Request cookies and properties persist on this client across calls. prepareConnection writes
     * wrapper, unmarschaller and Cookie entries into mRequestProperties, so those entries also
     * stay for later calls.
     */
    private HashMap<String, String> mRequestCookies = new HashMap<String, String>();
    private HashMap<String, String> mRequestProperties = new HashMap<String, String>();
    /**
     * Reset to null at the start of each call and replaced on each attempt that gets a response.
     */
    private HashMap<String, String> mResponseCookies;
    private Map<String, List<String>> mResponseHeaders;

    /**
     * No configuration yet; call installs a default AnucConfig on first use.
     */
    public AnucClient(AbstractConnectionWrapper wrapper, AbstractDataUnmarschaller dataUnmarschaller) {
        this(null, wrapper, dataUnmarschaller);
    }

    public AnucClient(AnucConfig configuration, AbstractConnectionWrapper wrapper, AbstractDataUnmarschaller dataUnmarschaller) {
        this.mConfiguration = configuration;
        this.mConnectionWrapper = wrapper;
        this.mDataUnmarschaller = dataUnmarschaller;
    }

    /**
     * The wrapper fills the shared maps first and the unmarschaller second. Then all cookies are
     * joined into a single Cookie header, and every property is set on the connection. The
     * connection is configured in place; call ignores the return value.
     */
    private HttpURLConnection prepareConnection(HttpURLConnection connection) {
        mConnectionWrapper.fillRequestHeaders(mRequestProperties, mRequestCookies);
        mDataUnmarschaller.fillRequestHeaders(mRequestProperties, mRequestCookies);
        if (!mRequestCookies.isEmpty()){
            String cookies = cookiesToString(mRequestCookies);
            mRequestProperties.put("Cookie", cookies);
        }
        for (Map.Entry<String, String> p: mRequestProperties.entrySet()){
            connection.setRequestProperty(p.getKey(), p.getValue());
        }
        // Relies on mConfiguration being non-null, which call ensures before any attempt.
        connection.setInstanceFollowRedirects(mConfiguration.getFollowRedirects());
        return connection;
    }

    /**
     * Attempt counting, with mAttempts 3: retryCount becomes 1, 2 and 3 at the top of the loop. A
     * connection or data failure on attempts 1 and 2 is swallowed and retried, and the third is
     * thrown. With mAttempts 0 or less, one attempt is still made, and a swallowed failure leaves
     * the loop with a CallResponse whose body is null.
     */
    public CallResponse call(String url, String method, boolean sendDataEnabled, AnucPair[] params) throws AnucException {
        // The cancel flag is never reset, so a cancelled client refuses every later call.
        if (isCanceled()) {
            throw new AnucException("Request was cancelled before AnucClient.call()");
        }

        // Clears cookies from a previous call so an attempt that fails before any response leaves
        // none behind.
        clearResponseCookies();

        //connection configuration
        if (mConfiguration == null) {
            // Stored in the field, so later calls on this client reuse the same default.
            mConfiguration = new AnucConfig();
        }
        // Set once per call, before the loop, so every attempt uses the same configuration and
        // parameters.
        mConnectionWrapper.setConfiguration(mConfiguration);
        mConnectionWrapper.setParams(params);

        //LOCAL VARS
        int statusCode = 0;
        String statusText = "";
        ResponseData body = null;
        int retryCount = 0;
        boolean success = false;

        do {
            retryCount++;

            HttpURLConnection connection = null;

            try {

                // Each attempt gets a new connection from the wrapper; the previous one was
                // disconnected in the catch.
                connection = mConnectionWrapper.prepareConnection(url, method, sendDataEnabled);
                prepareConnection(connection);

                if (sendDataEnabled) {
                    BufferedOutputStream os;
                    // A buffer size of 0 or less falls back to BufferedOutputStream's default
                    // size; the default config gives 8192 bytes.
                    if (mConfiguration.mBufferSize > 0) {
                        os = new BufferedOutputStream(connection.getOutputStream(), mConfiguration.mBufferSize);
                    } else {
                        os = new BufferedOutputStream(connection.getOutputStream());
                    }

                    // Checked after the output stream is opened but before any body bytes are
                    // written.
                    if (isCanceled()) {
                        throw new AnucCancelException("Request was called before ConnectionWrapper.flush()");
                    }

                    mConnectionWrapper.doFlush(os);
                    // The flush pushes the buffered bytes into the connection before the response
                    // is read.
                    os.flush();
                }

                // GET RESPONSE
                statusCode = connection.getResponseCode();
                statusText = connection.getResponseMessage();
                String contentType = connection.getContentType();
                // Cookies and headers are captured before any check, so getResponseCookies and
                // getResponseHeaders still hold them when a check below rejects the response.
                mResponseCookies = getCookiesFromConnection(connection);
                mResponseHeaders = connection.getHeaderFields();

                if (!mConnectionWrapper.checkHttpStatus(statusCode, statusText) || !mConnectionWrapper.checkContentType(contentType)) {
                    if (!mConfiguration.mKeepAlive) {
                        connection.disconnect();
                    }
                    // Setting retryCount to mAttempts makes the matching catch's retryCount ==
                    // mAttempts test pass on this attempt, so a rejection is not retried.
                    retryCount = mConfiguration.mAttempts;
                    throw new AnucHttpStatusException(statusCode, statusText, contentType);
                }

                if (!mConnectionWrapper.checkResponseHeaders(mResponseHeaders, mResponseCookies)) {
                    if (!mConfiguration.mKeepAlive) {
                        connection.disconnect();
                    }
                    retryCount = mConfiguration.mAttempts;
                    throw new AnucHttpHeadersException(mResponseHeaders);
                }

                //DATA UNMARSCHALLER ANALYSE
                // Like the other rejection paths, an unmarschaller status or type rejection is thrown
                // at once and not retried.
                if (!mDataUnmarschaller.checkHttpStatus(statusCode, statusText) ||
                        !mDataUnmarschaller.checkContentType(contentType)) {

                    retryCount = mConfiguration.mAttempts;
                    throw new AnucHttpStatusException(statusCode, statusText, contentType);

                }

                if (!mDataUnmarschaller.checkResponseHeaders(mResponseHeaders, mResponseCookies)) {
                    if (!mConfiguration.mKeepAlive) {
                        connection.disconnect();
                    }
                    retryCount = mConfiguration.mAttempts;
                    throw new AnucHttpHeadersException(mResponseHeaders);
                }


                // INPUT STREAM
                // The charset parameter of the Content-Type, or null when it has none.
                MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
                String charset = mediaType != null ? mediaType.parameter("charset") : null;


                InputStream inputStream;
                // Statuses of 400 and above are read from the error stream, because
                // HttpURLConnection's getInputStream throws for them. Such a status only gets here
                // if both checkers accepted it.
                if (statusCode >= 400) {
                    inputStream = connection.getErrorStream();
                } else {
                    inputStream = connection.getInputStream();
                }

                BufferedInputStream is;

                if (mConfiguration.mBufferSize > 0) {
                    is = new BufferedInputStream(inputStream, mConfiguration.mBufferSize);
                } else {
                    is = new BufferedInputStream(inputStream);
                }

                // DECODE METHOD
                if (isCanceled()) {
                    throw new AnucCancelException("Request was cancelled before DataUnmarschaller.unmarschallData()");
                }

                // The charset may be null when the Content-Type has none, and the unmarschaller
                // decides how to read the stream then.
                body = mDataUnmarschaller.doUnmarschallData(is, charset);

                // With keep-alive on, the connection is not disconnected, so the underlying socket
                // can be reused.
                if (!mConfiguration.mKeepAlive) {
                    connection.disconnect();
                }
                success = true;

            } catch (IOException | AnucConnectionException e) {
                if (connection != null) {
                    connection.disconnect();
                }
                if (retryCount == mConfiguration.mAttempts) {
                    String message = String.format("AnucConnectionException after all attempts (%d): %s", retryCount, e.toString());
                    Log.w(LOGTAG, message);
                    throw new AnucConnectionException(message, e);
                }

            } catch (AnucDataException e) {
                connection.disconnect();
                if (retryCount == mConfiguration.mAttempts) {
                    String message = String.format("AnucDataException after all attempts (%d): %s", retryCount, e.toString());
                    Log.w(LOGTAG, message);
                    throw new AnucDataException(message, e);
                }

            } catch (AnucHttpException e) {
                connection.disconnect();
                if (retryCount == mConfiguration.mAttempts) {
                    String message = String.format("AnucHttpException after all attempts (%d): %s", retryCount, e.toString());
                    Log.w(LOGTAG, message);
                    throw e;
                }

            } catch (AnucCancelException e) {
                connection.disconnect();
                Log.d(LOGTAG, e.toString());
                throw e;
            }

        } while (!success && retryCount <= mConfiguration.mAttempts);

        // Status and text come from the last response received; they stay 0 and empty if none
        // arrived.
        CallResponse response = new CallResponse(body, statusCode, statusText);

        return response;
    }

    /**
     * Stores the caller's map itself, so later additions and the next request read and write that
     * same map.
     */
    public void setRequestCookies(HashMap<String, String> cookies) {
        this.mRequestCookies = cookies;
    }

    /**
     * Recreates the map after clearRequestCookies set it to null.
     */
    public void addRequestCookie(String name, String value) {
        if (mRequestCookies == null) {
            mRequestCookies = new HashMap<String, String>();
        }
        mRequestCookies.put(name, value);
    }

    public void addRequestProperty(String key, String value) {
        mRequestProperties.put(key, value);
    }

    /**
     * Sets the map to null rather than emptying it; addRequestCookie or setRequestCookies provide
     * a new one.
     */
    public void clearRequestCookies() {
        mRequestCookies = null;
    }

    /**
     * Returns the live map, so changes to it affect the next request.
     */
    public HashMap<String, String> getRequestProperties() {
        return mRequestProperties;
    }

    public void clearRequestProperties() {
        if (mRequestProperties != null) {
            mRequestProperties.clear();
        }
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public HashMap<String, String> getResponseCookies() {
        return mResponseCookies;
    }

    public void clearResponseCookies(){
        mResponseCookies = null;
    }

    /**
     * GET and DELETE send no body; POST and PUT enable sending, and the wrapper's doFlush writes
     * it.
     */
    public CallResponse get(String url, AnucPair... params) throws AnucException {
        return call(url, "GET", false, params);
    }

    public CallResponse post(String url, AnucPair... params) throws AnucException {
        return call(url, "POST", true, params);
    }

    public CallResponse put(String url, AnucPair... params) throws AnucException {
        return call(url, "PUT", true, params);
    }

    public CallResponse customRequest(String url, String method, boolean sendData, AnucPair... params) throws AnucException {
        return call(url, method, sendData, params);
    }

    public CallResponse delete(String url, AnucPair... params) throws AnucException {
        return call(url, "DELETE", false, params);
    }

    /**
     * Synchronized with isCanceled so a flag set from another thread is seen by the request
     * thread. Forwarding to the wrapper and unmarschaller lets them stop work already in progress.
     */
    public synchronized void cancel() {
        mCanceled = true;
        if (mConnectionWrapper != null) {
            mConnectionWrapper.cancel();
        }
        if (mDataUnmarschaller != null) {
            mDataUnmarschaller.cancel();
        }
    }

    public synchronized boolean isCanceled() {
        return mCanceled;
    }

    /**
     * For example {a=1, b=2} gives "a=1;b=2;": there is no space, a trailing semicolon, and the
     * order follows HashMap iteration.
     */
    public static String cookiesToString(HashMap<String, String> cookies){
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> c: cookies.entrySet()){
            sb.append(c.getKey()).append("=").append(c.getValue()).append(";");
        }
        return sb.toString();
    }

    /**
     * Only the part before the first ';' of each Set-Cookie value is kept. "sid=abc; Path=/" gives
     * sid to abc. "x=" splits to just "x", because split drops trailing empty strings, and gives x
     * to "". "t=a=b" has three parts and is logged and skipped. A later cookie with the same name
     * replaces an earlier one.
     */
    public static HashMap<String, String> getCookiesFromConnection(URLConnection connection){
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        HashMap<String, String> cookiesHashMap = new HashMap<String, String>();

        List<String> cookies = headerFields.get("Set-Cookie");
        if (cookies == null){
            return cookiesHashMap;
        }
        if (!cookies.isEmpty()){
            for (String s: cookies){
                String[] cookieParts = s.split(";");
                if (cookieParts.length > 0){
                    String[] nameValue = cookieParts[0].split("=");
                    if (nameValue.length == 2){
                        cookiesHashMap.put(nameValue[0], nameValue[1]);
                    }
                    else if (nameValue.length == 1){
                        cookiesHashMap.put(nameValue[0], "");
                    }
                    else {
                        Log.w(AnucClient.LOGTAG, "Bad cookie: " + s);
                    }
                }
            }
        }
        return cookiesHashMap;
    }

    /**
     * Calls HttpResponseCache.install(File, long) by reflection. Any failure, including the class
     * being absent, is only logged.
     */
    public static void enableHttpCache(String cacheDirectory, long maxCacheSize) {
        try {
            Class.forName("android.net.http.HttpResponseCache").getMethod("install", new Class[]{
                    File.class, long.class}).invoke(null, new File(cacheDirectory), maxCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            Log.w(LOGTAG, "Http response cache not available");
        }
    }

    public static void closeHttpCache() {
        try {
            Class.forName("android.net.http.HttpResponseCache").getMethod("close", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception httpResponseCacheNotAvailable) {
            Log.w(LOGTAG, "Http response cache not available");
        }
    }

    public static void deleteHttpCache() {
        try {
            Class.forName("android.net.http.HttpResponseCache").getMethod("delete", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception httpResponseCacheNotAvailable) {
            Log.w(LOGTAG, "Http response cache not available");
        }
    }
}
