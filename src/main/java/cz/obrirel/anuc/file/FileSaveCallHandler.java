package cz.obrirel.anuc.file;

import cz.obrirel.anuc.CallHandler;

/**
 * Call handler whose response type is fixed to FileResponseData; the second parameter stays open.
 */
public abstract class FileSaveCallHandler<T> extends CallHandler<FileResponseData,T> {	

}
