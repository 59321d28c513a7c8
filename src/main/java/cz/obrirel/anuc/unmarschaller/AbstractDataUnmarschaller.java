package cz.obrirel.anuc.unmarschaller;

import android.util.Log;

import cz.obrirel.anuc.ICloseAbleConnection;
import cz.obrirel.anuc.ResponseData;
import cz.obrirel.anuc.exceptions.AnucCancelException;
import cz.obrirel.anuc.exceptions.AnucException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Base for response decoders. Holds the stream being read so that close() can interrupt a read
 * from another thread.
 */
public abstract class AbstractDataUnmarschaller implements ICloseAbleConnection
{
	private volatile InputStream mInputStream;
	private boolean mCanceled;

	/**
	 * Marks the read as canceled, so an IOException caused by close() is reported as a cancel
	 * rather than an I/O failure.
	 */
	public synchronized void cancel()
	{
		mCanceled = true;
	}

	public synchronized boolean isCanceled()
	{
		return mCanceled;
	}

	@Override
	public final void close()
	{
		// local copy, the field may be cleared concurrently by doUnmarschallData
		InputStream inputStream = mInputStream;
		if (inputStream != null)
		{
			try
			{
				inputStream.close();
			} catch (IOException e)
			{
				Log.w("ConnectionWrapper", "Error while canceling connection wrapper: " + e);
			}
		}
	}
    /**
     * Hook for request headers; does nothing by default.
     */
    public void fillRequestHeaders(Map<String, String> headers, Map<String, String> requestCookies)
    {
    	
    }
	
	 /**
	  * The defaults below accept any content type, status and headers.
	  */
	 public boolean checkContentType(String contentType)
	 {
		 return true;
	 }
	 	
	public boolean checkHttpStatus(int statusCode, String statusMessage)
	{
		return true;
	}
    
    public boolean checkResponseHeaders(Map<String, List<String>> headers, Map<String, String> responseCookies)
    {
    	return true;
    }
	
	/**
	 * Remembers the stream so close() can abort a blocked read, and always clears it afterwards.
	 */
	public final ResponseData doUnmarschallData(InputStream is, String encoding) throws AnucException, IOException
	{		
		mInputStream = is;
		
		try
		{
			return unmarschallData(is, encoding);
		} catch (AnucException e)
		{
			throw e;
		} catch (IOException e)
		{
			// An IOException after cancel() is taken as caused by the cancel and becomes
			// AnucCancelException.
			if(isCanceled())
			{
				throw new AnucCancelException("Request canceled while data unmarschalling", e);
			}
			else
			{
				throw e;
			}
		}
		finally
		{
			mInputStream = null;
		}
	}
	
	public abstract ResponseData unmarschallData(InputStream is, String encoding) throws AnucException, IOException;
	
	/**
	 * Returns "" for a null stream. A read error is thrown, so a broken body is never returned as
	 * text. A null encoding selects the platform default charset.
	 */
	static public String stringFromInputStream(InputStream is, String encoding) throws IOException
	{
		if (is == null)
		{
			return "";
		}
		ByteArrayOutputStream result = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int length;
		while ((length = is.read(buffer)) != -1)
		{
			// The whole body is decoded at once, so a multi-byte character split across chunks
			// stays intact.
			result.write(buffer, 0, length);
		}
		// Closes the caller's stream when the read ends normally.
		is.close();

		return encoding != null ? result.toString(encoding) : result.toString();
	}

	/**
	 * Same text decoding as stringFromInputStream, so arbitrary bytes are not kept intact.
	 */
	static public String binaryFromInputStream(InputStream is) throws IOException
	{
		return stringFromInputStream(is, null);
	}

}
