package cz.obrirel.anuc.connectionwrapper;

import cz.obrirel.anuc.AnucPair;
import cz.obrirel.anuc.exceptions.AnucDataException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class has same functionality as {@link AbstractConnectionWrapper} but
 * this class has support of HTTP parameters.
 */
public class BasicHttpConnectionWrapper extends AbstractConnectionWrapper {
	
	private String mQuery;

	public BasicHttpConnectionWrapper(){
	}
	
	@Override
	public void setParams(AnucPair[] params) throws AnucDataException {
		super.setParams(params);
		// The query is built once here, so changing mParams later does not change the URL. A null
		// array throws NullPointerException in packParams().
		mQuery = packParams();
	}

	private String packParams() throws AnucDataException {
		
		// An empty array gives a null query, so the URL is used without a trailing "?".
		if(mParams.length>0)
			return packPairs(mParams);
		else
			return null;
	}
	/**
	 * pack the pairs to string which is correct in url format.
	 * @param params
	 * @return
	 * @throws AnucDataException
	 */
	private String packPairs(AnucPair[] params)
			throws AnucDataException {
		return AnucPair.buildQuery(params);
	}
	
	public String getQuery(){
		return mQuery;
	}

	@Override
	public URL prepareUrl(String completeURL) throws MalformedURLException{
		if(mQuery!=null){
			// Assumes completeURL has no query of its own. With one, a second "?" would be
			// appended.
			URL url = new URL(completeURL+"?"+mQuery);
			return url;
		}else{
			return super.prepareUrl(completeURL);
		}
	}

	/**
	 * Sends no body, so parameters go only in the URL query.
	 */
	@Override
	public void flush(OutputStream os) throws IOException, AnucDataException {
	}
}
