/*
 * Holds the result of a file download: the saved file's absolute path and byte count.
 */
package cz.obrirel.anuc.file;

import cz.obrirel.anuc.ResponseData;

public class FileResponseData extends ResponseData {
 	public final String filePath;
 	public final long fileSize;
 	
 	public FileResponseData(String filePath, long fileSize){
 		this.filePath = filePath;
 		this.fileSize = fileSize;
 	}
 }
