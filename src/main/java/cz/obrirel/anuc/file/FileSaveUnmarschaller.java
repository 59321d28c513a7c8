/*
 * Streams a response body into a named file under a directory, creating the directory when needed,
 * and returns the file's absolute path and the number of bytes written. Only HTTP 200 passes the
 * status check. A failure to create the directory, or to read or write, raises
 * FileSaveDataException carrying the directory and file name.
 */
package cz.obrirel.anuc.file;

import android.util.Log;

import cz.obrirel.anuc.exceptions.AnucDataException;
import cz.obrirel.anuc.unmarschaller.AbstractDataUnmarschaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class FileSaveUnmarschaller extends AbstractDataUnmarschaller {
 	private String mFileName;
 	private String mDirectory;
 	
 	public FileSaveUnmarschaller(String directory, String fileName){
 		super();
 		mFileName = fileName;
 		mDirectory = directory;
 	}

	@Override
	public FileResponseData unmarschallData(InputStream inputStream, String encoding)
			throws AnucDataException {
		// check if dir exists if not create it
		File directory = new File(mDirectory);
	
		// exists is tested first because mkdirs returns false when the directory is already there.
		if(!directory.exists() && !directory.mkdirs())
			throw new FileSaveDataException(mDirectory, mFileName, "Can't create directory "+mDirectory, null);


		File file = new File(directory, mFileName);
		  // write file
		FileOutputStream fos = null;
		long fileSize = 0;
		try {
			fos = new FileOutputStream(file);
			// Copies in 100 KiB chunks.
			byte[] b = new byte[102400];
			int i;
			// Cancellation is checked after each read, so a chunk read just as the request is
			// canceled is dropped. The loop then ends normally and returns the partial file and
			// its size, not an exception.
			while ((i = inputStream.read(b)) != -1 && !isCanceled()) {
				fos.write(b, 0, i);
				fileSize += i;
			}
			fos.close();
		} catch (IOException e) {
			Log.w("FileSaveUnmarschaller", e.toString());
			if (fos != null)
				try { fos.close(); } catch (IOException ignored) { }
			throw new FileSaveDataException(mDirectory, mFileName, "Error saving file!", e);
		}
		
		return new FileResponseData(file.getAbsolutePath(), fileSize);
	}
	
	@Override
	public boolean checkHttpStatus(int httpStatus, String httpMsg) {
		// Any status other than 200, including other 2xx codes such as 206, fails this check.
		return (httpStatus == HttpURLConnection.HTTP_OK);
	}
	
	// possible exceptions
	 /**
	  * Thrown when the file can't be saved.
	  *
	  */
	 public static class FileSaveDataException extends AnucDataException{
		private static final long serialVersionUID = 1L;
		private String mFileName;
		private String mDirectory;

		/**
		 * @param directory
		 * @param fileName
		 * @param message
		 * @param cause
		 */
		public FileSaveDataException(String directory, String fileName,
				String message, Throwable cause) {
			super(message, cause);
			mFileName = fileName;
			mDirectory = directory;
		}

		public String getDirectory(){
			return mDirectory;
		}
		
		public String getFileName(){
			return mFileName;
		}
	 }
 }
