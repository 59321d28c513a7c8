package cz.obrirel.anuc.connectionwrapper;

import cz.obrirel.anuc.exceptions.AnucConnectionException;
import cz.obrirel.anuc.exceptions.AnucDataException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Connection wrapper prepare data for send data (POST or PUT methods) 
 */
public class StringDataUploadConnectionWrapper extends BasicHttpConnectionWrapper {

	@SuppressWarnings("unused")
	private final static String LOGTAG = StringDataUploadConnectionWrapper.class.getSimpleName();
	private String mData;
	private String mContentType;
	/**
	 * 
	 * @param data
	 * @param contentType
	 * @throws AnucDataException when data are null
	 */
	public StringDataUploadConnectionWrapper(String data, String contentType) throws AnucDataException{
		// Rejected here so the Content-Length and the body are never computed from null.
		if(data == null){
			throw new AnucDataException("Data can't be null. Maybe you want to send empty string?", null);
		}
		
		mData = data;
		mContentType = contentType;
	}
	
	@Override
	public HttpURLConnection prepareConnection(String url, String method, boolean outputEnabled) throws AnucConnectionException {
		// This class support only POST and PUT methods
		if(!outputEnabled){
			// Output must be enabled because this wrapper always writes a body. For example, GET
			// with output disabled fails before any connection is opened.
			throw new AnucConnectionException(
					"Unsupported method type, StringDataUploadConnectionWrapper supports only POST and PUT or method that send data given method is "+method, null);
		}
		return super.prepareConnection(url, method, outputEnabled);
	};
	@Override
	public void fillRequestHeaders(Map<String, String> requestHeader, Map<String, String> requestCookies){
		super.fillRequestHeaders(requestHeader, requestCookies);
		// Content-Length counts bytes in the platform default charset, the same encoding flush()
		// uses. For example, "é" is 2 bytes in UTF-8, so the length is "2".
		requestHeader.put("Content-Length", Integer.toString(mData.getBytes().length));
		// Stored as given, so a null contentType is put into the map as null.
		requestHeader.put("Content-Type", mContentType);
	}
	
	@Override
	public void flush(OutputStream os) throws IOException{
		// write the string data to the request body
		if(mData!=null)
			os.write(mData.getBytes());
	}
}
