package eu.inmite.android.fw.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileCopyStream class prenese data z libovolneho zdroje (InputStream) do libovolneho cile (OutputStream)
 *
 */
public final class FileCopyStream {

    /** velikost globalniho bufferu pri kopirovani dat na 50k */
    private static int BUF_SIZE = 50 * 1000;
    /**
     * Shared buffer used only by globalBufferCopy while holding a lock on it.
     */
    private static byte[] BUF = new byte[BUF_SIZE];

    /**
     * Zkopiruje data z InputStreamu do daneho souboru. <br>
     * Soubor se vytvori, pokud neexistuje <br>
     *
     * @param isData inputstream dat
     * @param fileTarget oznacuje umisteni cile dat
     * @return velikost skopirovanych dat
     * @throws IOException
     */
    public static long copy(InputStream isData, File fileTarget) throws IOException {
        // Stays -1 only if the copy throws, in which case the exception propagates and the value
        // is never returned.
        long lenData = -1;
        OutputStream os = null;
        try {
            // Creates or truncates the target file; the output stream is closed even if copying
            // fails, but the input stream is left for the caller to close.
            os = new FileOutputStream(fileTarget);
            lenData = copy(isData, os);
        } finally {
            IO.close(os);
        }
        return lenData;
    }

    /**
     * Kopiruje data z InputStreamu do OutputStreamu.<br>
     *
     * @param isData InputStream data
     * @param osData OutputStream, kam se maji data kopirovat
     * @return vraci velikost skopirovanych dat
     * @throws IOException
     * @see #globalBufferCopy
     */
    public static long copy(InputStream isData, OutputStream osData) throws IOException {
        // allocate a new buffer
        byte[] buf = new byte[BUF_SIZE];
        return copy(isData, osData, buf);
    }

    /**
     * Kopiruje data pomoci jednoho globalniho bufferu. <br>
     * Pristup k bufferu je synchronizovany.<br>
     *
     * @param isData inputstream dat
     * @param osData outputstream, kam se data vlozi
     * @return delka zapsanych dat
     * @throws IOException
     * @see #copy
     */
    public static long globalBufferCopy(InputStream isData, OutputStream osData) throws IOException {
        long lenData = 0;

        // Only one thread at a time can use the shared buffer, so concurrent callers wait on each
        // other here.
        synchronized (BUF) {
            lenData = copy(isData, osData, BUF);
        }

        return lenData;
    }


    /**
     * Samotna logika kopirovani streamu.
     * @param isData
     * @param osData
     * @param buf
     * @return
     * @throws IOException
     */
    public static long copy(InputStream isData, OutputStream osData, byte[] buf) throws IOException {
        // Reads until end of stream and returns the byte count; neither stream is flushed or
        // closed.
        long total = 0;
        while (true) {
            int rd = isData.read(buf, 0, buf.length);
            if (rd == -1) {
                break;
            }
            total += rd;
            osData.write(buf, 0, rd);
        }
        return total;
    }
}
