package cz.obrirel.anuc.connectionwrapper;

import android.util.Log;

import cz.obrirel.anuc.AnucConfig;
import cz.obrirel.anuc.AnucPair;
import cz.obrirel.anuc.ICloseAbleConnection;
import cz.obrirel.anuc.exceptions.AnucCancelException;
import cz.obrirel.anuc.exceptions.AnucConnectionException;
import cz.obrirel.anuc.exceptions.AnucDataException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * This class enable users to create custom implementation of data writing to
 * remote service or do anothet preperation for the transfer request.
 */
public abstract class AbstractConnectionWrapper implements ICloseAbleConnection{

	/* Method constants. */
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_OPTIONS = "OPTIONS";
	public static final String METHOD_DELETE = "DELETE";
	public static final String METHOD_HEAD = "HEAD";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_PATCH = "PATCH";
	public static final String METHOD_TRACE = "TRACE";
	
	// configuration
	protected AnucConfig mConfiguration;
	
	
	/**
	 * Set from another thread through cancel() and read under the same lock in isCanceled(), so
	 * the flag change is seen across threads.
	 */
	private boolean mCanceled;
	/**
	 * Holds the stream only while doFlush() runs, so close() from another thread can close it and
	 * interrupt the write.
	 */
	private volatile OutputStream mOutputStream;
	
	protected AnucPair[] mParams;
	
	/**
	 * set configuration of connection
	 * @param configuration
	 */
	public void setConfiguration(AnucConfig configuration){
		mConfiguration = configuration;
	}
	
	public void setParams(AnucPair[] params) throws AnucDataException{
		mParams = params;
	}

	public URL prepareUrl(String completeURL) throws MalformedURLException{
		URL url = new URL(completeURL);
		return url;
	}

	
	/**
	 * Builds a new OkHttpClient on every call, using the configured write, read and connect
	 * timeouts in milliseconds. Any IOException is wrapped in an AnucConnectionException.
	 */
	public HttpURLConnection prepareConnection(String url, String method, boolean outputEnabled) throws AnucConnectionException {
		try{
			URL parsedUrl = prepareUrl(url);
			// create http client with configured timeouts
	        OkHttpClient client = new OkHttpClient.Builder()
	                .writeTimeout(mConfiguration.getWriteTimeout(), TimeUnit.MILLISECONDS)
					.readTimeout(mConfiguration.getReadTimeout(), TimeUnit.MILLISECONDS)
					.connectTimeout(mConfiguration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
	                .build();
			OkUrlFactory preparedUrlFactory = new OkUrlFactory(client);
			
			// prepareUrl() either returns a URL or throws, so this check only matters for an
			// override that returns null.
			if(parsedUrl==null)
				throw new AnucConnectionException("Frpc url is null! Check your FrpcConfig.", null);
			
			HttpURLConnection conn = preparedUrlFactory.open(parsedUrl);
			
			conn.setDoInput(true);
			conn.setRequestMethod(method);
			conn.setDoOutput(outputEnabled);
			
				// when you use chunking you definitively don't know the content size
				// so send it chunks on the fly...
			if(mConfiguration.useChunkedData()){
				// A chunk length of 0 lets the connection choose its default chunk size, and the
				// body is streamed without a Content-Length.
				conn.setChunkedStreamingMode(0);
			}		
			
			
			return conn;
		}catch (IOException e) {
			throw new AnucConnectionException(e.toString(), e);
		}
	}

	/**
	 * Call this method when you want to write data to server.
	 * 
	 * @param os output stream where we write data.
	 * @throws AnucCancelException is thrown a request is canceled while 
	 * writing data.
	 * @throws IOException is thrown when writing data has problems.
	 * @throws AnucDataException somethink is wrong with data. 
	 */
	public final void doFlush(OutputStream os)  
			throws AnucCancelException, IOException, AnucDataException{
		// Published before flush() starts so close() can reach the stream during the write.
		mOutputStream = os;
		// An IOException that happens after cancel() is reported as AnucCancelException, because
		// closing the stream makes the write fail.
		try{
			// real flush
			flush(os);
		}catch (IOException e) {
			// if canceled throw cancel exception
			if(isCanceled())
				throw new AnucCancelException("Request canceled while  sending data", e);
			else
				// just rethrow exception if something bad happens.
				throw e;
		}catch (AnucDataException e) {
			throw e;
		}finally{
			// Cleared even on failure so close() never touches a stream from a finished request.
			mOutputStream = null;
		}
	}
	
	/**
	 * Subclasses write the request body here. They are called only through doFlush(), which
	 * handles the cancel mapping.
	 */
	public abstract void flush(OutputStream os) 
			throws IOException, AnucDataException;
	
	
	/**
	 * This method cancel sending request. Can be safely called from another thread
	 */
	public synchronized void cancel(){
		mCanceled = true;
	}
		
	/**
	 * Closing is final and only closes a stream that is being written, and an IOException is
	 * logged, not thrown. It does not set the cancel flag, so callers pair it with cancel() to get
	 * AnucCancelException.
	 */
	@Override
	public final void close() {
		OutputStream os = mOutputStream;
		if(os!=null){
			try {
				os.close();
			} catch (IOException e) {
				Log.w("ConnectionWrapper", "Error while canceling connection wrapper: "+e);
			}
		}
	}
	
	/**
	 * This function serve as information about canceling request form another 
	 * thread. This can be used while pooling data or reading streams 
	 * to tell if we should stop it.
	 * @return true if request is canceled.
	 */ 
	public synchronized boolean isCanceled(){
		return mCanceled;
	}
	
	/**
	 * Check if response content type is ok. This can be empty or something (as example
	 * we need application/json and so on). 
	 * @param contentType content type sent by server
	 * @return true if is ok for you.
	 */
	public boolean checkContentType(String contentType){
		// Accepts every content type by default. Override to reject a response.
		return true;
	}
	
	/**
	 * Check if http status code is correct for you. 
	 * @param httpStatus http status code
	 * @param httpMsg http status message
	 * @return true if is ok for you.
	 */
	public boolean checkHttpStatus(int httpStatus, String httpMsg){
		// Accepts every status by default.
		return true; 
	}
	
	/**
	 * Check if response headers are ok for you
	 * @param headers to check
	 * @return true if response header are ok for you
	 */
	public boolean checkResponseHeaders(Map<String, List<String>> headers, Map<String, String> responseCookies){
		// Accepts every set of headers by default.
		return true;
	}
	
	/**
	 * Fill request headers to be sent when connecting to server.
	 * @param requestHeader map where header's fields are put
	 * @param requestCookies cookies to be sent with the request
	 */
	public void fillRequestHeaders(Map<String, String> requestHeader,
			Map<String, String> requestCookies) {
	}
}
