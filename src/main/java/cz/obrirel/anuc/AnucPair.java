package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucDataException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Class {@code AnucPair} represents a pair of key and its value.
 */
public class AnucPair {

    /**
     * Builder class providing methods for building the array
     * of {@link AnucPair} objects.
     */
    public static class ArrayBuilder {

        private ArrayList<AnucPair> mAnucPairs;

        /**
         * Empty constructor.
         */
        public ArrayBuilder() {
            this.mAnucPairs = new ArrayList<AnucPair>();
        }

        /**
         * Adds new pair to inner {@link AnucPair} list.
         * @param key   String key
         * @param value Object value
         * @return  this builder
         */
        public ArrayBuilder add(String key, Object value) {
            mAnucPairs.add(new AnucPair(key, value));
            return this;
        }

        /**
         * Builds inner {@link AnucPair} array.
         * @return inner {@link AnucPair} array
         */
        public AnucPair[] buildArray() {
            // Sizing the array to the list lets toArray fill it in place, so the returned array
            // holds exactly the added pairs in insertion order; an empty builder yields a
            // zero-length array.
            AnucPair[] array = new AnucPair[mAnucPairs.size()];
            array = mAnucPairs.toArray(array);
            return array;
        }
    }

    /**
     * Key and value of AnucPair.
     */
    public final String key;
    public final Object value;

    /**
     * Constructor of {@code AnucPair}.
     * @param key   String key
     * @param value Object value
     */
    public AnucPair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString())
                .append("\n(")
                .append(key)
                .append("=")
                .append(value)
                .append(")");
        return strBuilder.toString();
    }

    /**
     * Method builds query string from AnucPair array.
     * @param array array with key,value pairs
     * @return string containing data in format: key1=val1&key2=val2
     * @throws AnucDataException if unsupported encoding exception occurred while query encoding
     */
    public static String buildQuery(AnucPair[] array) throws AnucDataException {
        StringBuilder strBuilder = new StringBuilder();
        for (AnucPair param : array) {
            // A separator goes before every pair except the first, so an empty array gives an
            // empty string and one pair gives "key=value" with no ampersand.
            if (strBuilder.length() > 0) {
                strBuilder.append("&");
            }
            try {
                // Only the value is URL-encoded; the key is appended as is, so keys must already
                // be query-safe. A null value throws NullPointerException here, not
                // AnucDataException.
                strBuilder.append(param.key).append("=")
                        .append(URLEncoder.encode(param.value.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every JVM must support, so this branch is not expected to run
                // in practice.
                throw new AnucDataException("Unsupported encoding exception! Param: " + param.toString(), e);
            }
        }
        return strBuilder.toString();
    }
}
