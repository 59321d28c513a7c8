package cz.obrirel.stats.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Třída s užitečnými metodami pro kryptografické účely.
 */
public class CryptoUtils {
    
    private static final String LOGTAG = "CryptoUtils"; 
    
    /**
     * Metoda vrátí MD5 hash řetězce.
     * 
     * @param in Vstupní řetězec reprezentovaný jako kódování UTF-8.
     * @return MD5 hash 32 ascii znaků.
     */
    public static String strToMD5(String in) {
        byte [] data = null;
        try {
            // If UTF-8 cannot be encoded, this logs the error and returns null.
            data = in.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(LOGTAG, "Error in MD5: " +e.toString());
        }
        
        if (data == null) { return null; }
        byte [] hash = null;
        try {
            // If MD5 is unavailable, the error is only logged and hash is left null.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, data.length);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOGTAG, "Error in MD5: " +e.toString());
        }
        // 16 digest bytes give 32 hex characters.
        return toHex(hash);
    }
    
    /**
     * Metoda vrátí SHA1 hash řetězce.
     * 
     * @param in Vstupní řetězec reprezentovaný jako kódování UTF-8.
     * @return SHA1 hash 40 ascii znaků.
     */
    public static String strToSHA1(String in) {
        byte [] data = null;
        try {
            data = in.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(LOGTAG, "Error in MD5: " +e.toString());
        }
        
        if (data == null) { return null; }
        byte [] hash = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(data, 0, data.length);
            hash = sha.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOGTAG, "Error in MD5: " +e.toString());
        }
        
        // 20 digest bytes give 40 hex characters.
        return toHex(hash);
    }
    
    /**
     * Pomocná metoda pro převod do hex podoby.
     * 
     * @param buf Vstupní řetězec hashe jako pole bytů.
     * @return Hash převedený na čitelný hex.
     */
    public static final String toHex(byte buf[]) {
    	StringBuffer strbuf = new StringBuffer();
    	for (int i = 0; i < buf.length; i++) {
    		// The mask turns a signed byte into 0 to 255. For example, -1 becomes 255 and prints
    		// as "ff".
    		int n = buf[i] & 0xff;
    		String cur = Integer.toHexString(n);
    		// Pads single digits, so every byte gives exactly two characters. For example, 10
    		// becomes "0a".
    		if (cur.length() == 1) {
    			strbuf.append('0');
    		}
    		strbuf.append(cur);
    	}
    	return strbuf.toString();
    }
}
