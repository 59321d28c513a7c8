package cz.obrirel.anuc.frpc;

import cz.obrirel.anuc.MapAnucStruct;
import cz.obrirel.anuc.PlainAnucArray;
import cz.obrirel.anuc.connectionwrapper.AbstractConnectionWrapper;
import cz.obrirel.anuc.exceptions.AnucConnectionException;
import cz.obrirel.anuc.exceptions.AnucDataException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connection wrapper which serializes an FRPC method call with its parameters into the binary
 * FRPC request sent to the server.
 * 
 */
public class FrpcConnectionWrapper extends AbstractConnectionWrapper {
    /**
     * rpc method which will be called
     */
    private String mFrpcMethod;
    /**
     * list of params which shall be send to server
     */
    private Object[] mParams;
    /**
     * writer for all data send to the server
     */
    private OutputStream mWriter;
    /**
     * content-type
     */
    public static final String FRPC_CONTENT_TYPE = "application/x-frpc";
    final String LOGTAG = "FrpcConnectionWrapper";

    @Deprecated
    public FrpcConnectionWrapper() {}

    /**
     * @param method rpc method which will be called
     * @param params params which shall be send to server
     */
    public FrpcConnectionWrapper(String method, Object... params) {
        mFrpcMethod = method;
        mParams = params;
    }

    @Override
    public HttpURLConnection prepareConnection(String url, String httpRequestMethod, boolean hasOutputStuff) throws AnucConnectionException {
        // Only POST with a request body is accepted, because the FRPC call is always written as
        // the request body in flush.
        if (!httpRequestMethod.equals("POST") || !hasOutputStuff) {
            throw new AnucConnectionException(
                    "Unsupported method type, FrpcConnectionWrapper supports only POST, given method is "
                            + httpRequestMethod + " send data is " + hasOutputStuff, null);
        }
        return super.prepareConnection(url, httpRequestMethod, hasOutputStuff);
    }

    /**
     * Writes the FRPC magic header.
     * 
     * @throws AnucDataException
     */
    public void packMagic() throws AnucDataException {
        // frpc has string magic which "identify" this as right data to server
        try {
            // The magic header must come first in the stream, before the method call, or the
            // server will not recognise the body as FRPC data.
            mWriter.write(FrpcInternals.MAGIC_NUMBER);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Pack method name so called method call
     * 
     * @param methodName
     */
    public void packMethodCall(String methodName) throws AnucDataException {
        try {
            // The name is encoded with the platform default charset, unlike packString, which
            // always uses UTF-8.
            byte[] nameBytes = methodName.getBytes();
            // constant for frpc for method call
            mWriter.write(0x68);
            // The name length goes out as one byte; OutputStream.write(int) sends only the low 8
            // bits.
            mWriter.write(nameBytes.length);
            mWriter.write(nameBytes);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Write array into our own writer.
     * 
     * @param size
     * @throws AnucDataException
     */
    void packArray(int size) throws AnucDataException {
        // first identify descriptor
        int specialDesctiptor = 0x58;
        // Counts the extra size bytes beyond the first. For size 300, 300 > 0xff gives
        // bytesForSize 1, so the descriptor is 0x59 followed by 0x2C 0x01, little-endian. The low
        // three bits of the descriptor carry this count, so it is capped at 7.
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((size >> (bytesForSize * 8)) > 0xff) && (bytesForSize < 7))
            bytesForSize++;
        try {
            // write decriptor
            mWriter.write(specialDesctiptor | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                // Sends bytesForSize + 1 bytes in total, so even a size of 0 writes one 0x00 byte.
                mWriter.write(size >> (i * 8) & 0xff);// simple code which ensure that only byte
                // will be send!
                i++;
            }
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Writes a binary descriptor (0x30 plus the count of extra length bytes), then the
     * little-endian length, then the raw bytes.
     */
    void packBinary(byte[] binaryData) throws AnucDataException {
        int size = binaryData.length;
        int specialDesctiptor = 0x30;
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((size >> (bytesForSize * 8)) > 0xff) && (bytesForSize < 7))
            bytesForSize++;
        try {
            // write decriptor
            mWriter.write(specialDesctiptor | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write(size >> (i * 8) & 0xff);// simple code which ensure that only byte
                // will be send!
                i++;
            }
            // write data
            mWriter.write(binaryData);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    void packBinary(ByteBuffer binaryData) throws AnucDataException {
        // Sends the bytes between position and limit; the buffer itself is left unchanged.
        byte[] array = new byte[binaryData.remaining()];
        binaryData.duplicate().get(array);
        int size = array.length;
        int specialDesctiptor = 0x30;
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((size >> (bytesForSize * 8)) > 0xff) && (bytesForSize < 7))
            bytesForSize++;
        try {
            // write decriptor
            mWriter.write(specialDesctiptor | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write(size >> (i * 8) & 0xff);// simple code which ensure that only byte
                // will be send!
                i++;
            }
            // write data
            mWriter.write(array);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Writes boolean value to FRPC writer. Frpc don't care about length of the SINGLE bool data.
     * 
     * @param b
     * @throws AnucDataException
     */
    void packBool(boolean b) throws AnucDataException {
        // Bool is 0x10, with the lowest bit set for true: false is 0x10, true is 0x11.
        int byteToWrite = 0x10;
        try {
            if (b) {
                byteToWrite = byteToWrite | 0x01;
            }
            mWriter.write(byteToWrite);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * write special sequence of timedata
     * 
     * @param epoch
     * @param dayOfWeek
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @param tz
     * @throws AnucDataException
     */
    void packDateTime(int epoch, int dayOfWeek, int year, int month, int day, int hour, int minute,
                      int second, int tz) throws AnucDataException {
        // Packs the date fields into 40 bits, least significant first: dayOfWeek 3 bits, second 6,
        // minute 6, hour 5, day 5, month 4, year 11. Each field is split across byte boundaries
        // where needed.
        int dayTime0_0 = 0, dayTime0_1 = 0, dayTime0_2 = 0, dayTime0_3 = 0, dayTime0_4 = 0;
        dayTime0_0 = (second & 0x1f) << 3 | (dayOfWeek & 7);
        // Bit 5 of second becomes bit 0 here, and bit 0 of hour becomes bit 7.
        dayTime0_1 = (minute & 0x3f) << 1 | ((second & 0x20) >> 5) | (hour & 1) << 7;
        dayTime0_2 = (hour & 0x1e) >> 1 | (day & 0xf) << 4;
        // day >> 4 keeps the top bit of the 5-bit day. Year is the offset from 1600, so 2024
        // becomes 424, which fits the 11-bit range 0..2047.
        dayTime0_3 = ((day & 0x1f) >> 4) | ((month & 0xf) << 1) | ((year & 0x7) << 5);
        dayTime0_4 = (year & 0x7f8) >> 3;
        try {
            mWriter.write(0x28);// default code for datetime
            // tz is a signed count of quarter hours, sent as one byte. For example, UTC+2 gives 8.
            mWriter.write(tz);
            for (int i = 0; i <= 3; i++) {
                // The epoch goes out as 4 little-endian bytes of unix seconds.
                mWriter.write(epoch >> (i * 8) & 0xff);
            }
            mWriter.write(dayTime0_0 & 0xff);
            mWriter.write(dayTime0_1 & 0xff);
            mWriter.write(dayTime0_2 & 0xff);
            mWriter.write(dayTime0_3 & 0xff);
            mWriter.write(dayTime0_4 & 0xff);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * The double is sent as descriptor 24 (0x18) followed by its IEEE 754 bits in little-endian
     * order.
     */
    void packDouble(double value) throws AnucDataException {
        long doubBits = Double.doubleToLongBits(value);
        try {
            // write descriptor
            mWriter.write(24);
            // now write 8 bytes
            for (int i = 0; i < 8; i++) {
                mWriter.write((int) (doubBits >> (i * 8) & 0xffL));
            }
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Positive values use descriptor 0x38 and negative ones 0x40, with the magnitude sent
     * little-endian. For example, -5 becomes 0x40 0x05. Integer.MIN_VALUE is rejected because its
     * negation overflows back to itself.
     */
    void packInt(int value) throws AnucDataException {
        int maskForData = 0x38;
        if (value < 0) {
            if (value == Integer.MIN_VALUE) {
                throw new AnucDataException(
                        "Exception in frpc packInt: Value is smaller then minimal value: " + value,
                        null);
            }
            value = -value;
            // descriptor for negative integer
            maskForData = 0x40;
        }
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((value >> (bytesForSize * 8)) > 0xff && (bytesForSize < 7))) {
            bytesForSize++;
        }
        try {
            // write decriptor
            mWriter.write(maskForData | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write((value >> (i * 8)) & 0xff);// simple code which ensure that only byte
                // will be send!
                i++;
            }
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Same encoding as the int version, for longs. Long.MIN_VALUE is rejected because negating it
     * overflows.
     */
    void packInt(long value) throws AnucDataException {
        int maskForData = 0x38;
        if (value < 0) {
            if (value == Long.MIN_VALUE) {
                throw new AnucDataException(
                        "Exception in frpc packInt: Value is smaller then minimal value: " + value,
                        null);
            }
            value = -value;
            // descriptor for negative integer
            maskForData = 0x40;
        }
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((value >> (bytesForSize * 8)) > 0xff && (bytesForSize < 7))) {
            // For any value that reached this point the check is true, so bytesForSize grows
            // exactly as in the int version.
            if (value >> (bytesForSize * 8) >= 0xff) {
                bytesForSize++;
            } else {
                break;
            }
        }
        try {
            // write decriptor
            mWriter.write(maskForData | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write((int) ((value >> (i * 8)) & 0xff));// simple code which ensure that
                // only byte will be send!
                i++;
            }
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * write string into builder
     * 
     * @param itemString
     */
    void packString(String itemString) throws AnucDataException {
        // first identify descriptor
        int specialDesctiptor = 32;
        byte[] bData;
        try {
            // Strings are always UTF-8, and the length counts encoded bytes, not chars. "é" is 2
            // bytes.
            bData = itemString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AnucDataException("Error when packing string: " + itemString, e);
        }
        int size = bData.length;
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((size >> (bytesForSize * 8)) > 0xff) && (bytesForSize < 7))
            bytesForSize++;
        try {
            // write decriptor
            mWriter.write(specialDesctiptor | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write(size >> (i * 8) & 0xff);// simple code which ensure that only byte
                // will be send!
                i++;
            }
            // write data
            mWriter.write(bData);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * Struct header: 0x50 plus the count of extra size bytes, then the member count. Exactly size
     * key/value pairs must follow.
     */
    void packStruct(int size) throws AnucDataException {
        int structDesc = 0x50;
        int bytesForSize = 0;
        // simple code for check number size in bytes
        while (((size >> (bytesForSize * 8)) > 0xff) && (bytesForSize < 7))
            bytesForSize++;
        try {
            // write descriptor
            mWriter.write(structDesc | bytesForSize);
            int i = 0;
            // now write bytes
            while (i <= bytesForSize) {
                mWriter.write(size >> (i * 8) & 0xff);
                i++;
            }
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    void packStructMember(String key) throws AnucDataException {
        try {
            // The key length is a single byte, and the key uses the platform default charset.
            byte[] keyBytes = key.getBytes();
            mWriter.write(keyBytes.length);
            mWriter.write(keyBytes);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    void packNull() throws AnucDataException {
        try {
            mWriter.write(0x60);
        } catch (IOException e) {
            throw new AnucDataException("IO exception when sending frpc request: " + e, e);
        }
    }

    /**
     * put object item to the frpc
     * 
     * @param item
     */
    public void packItem(Object item) throws AnucDataException {

        // Dispatch order matters. Object[] and List are checked before the wrappers, and Float is
        // widened to double because FRPC has only one floating type.
        if (item == null) {
            packNull();
        } else if (item instanceof Object[]) {
            // if array --> recursively call this method for each item
            Object[] array = (Object[]) item;
            packArray(array.length);
            for (Object element : array) {
                packItem(element);
            }
        } else if (item instanceof List) {
            // if array --> recursively call this method for each item
            List<?> array = (List<?>) item;
            int size = array.size();
            packArray(size);
            for (int i = 0; i < size; i++) {
                packItem(array.get(i));
            }
        } else if (item instanceof PlainAnucArray) {
            // The wrapper is unwrapped and its source data packed through the same dispatch.
            packItem(((PlainAnucArray) item).getSourceData());
        } else if (item instanceof double[]) {
            // if array --> recursively call this method for each item
            double[] array = (double[]) item;
            packArray(array.length);
            for (double element : array) {
                // Each element is boxed and goes back through packItem, so primitive arrays use
                // the same scalar encoding as single values.
                packItem(element);
            }
        } else if (item instanceof float[]) {
            // if array --> recursively call this method for each item
            float[] array = (float[]) item;
            packArray(array.length);
            for (float element : array) {
                packItem(element);
            }
        } else if (item instanceof int[]) {
            // if array --> recursively call this method for each item
            int[] array = (int[]) item;
            packArray(array.length);
            for (int element : array) {
                packItem(element);
            }
        } else if (item instanceof long[]) {
            // if array --> recursively call this method for each item
            long[] array = (long[]) item;
            packArray(array.length);
            for (long element : array) {
                packItem(element);
            }
        } else if (item instanceof byte[]) {
            packBinary((byte[]) item);
        } else if (item instanceof Float) {
            packDouble(((Float) item).doubleValue());
        } else if (item instanceof Double) {
            packDouble((Double) item);
        } else if (item instanceof Integer) {
            packInt(((Integer) item).intValue());
        } else if (item instanceof Long) {
            packInt(((Long) item).longValue());
        } else if (item instanceof String) {
            packString((String) item);
        } else if (item instanceof ByteBuffer) {
            packBinary((ByteBuffer) item);
        } else if (item instanceof Boolean) {
            packBool((Boolean) item);
        } else if (item instanceof HashMap<?, ?>) {
            // Every key must be a String, or the cast throws ClassCastException. Member order
            // follows HashMap iteration and is not stable.
            HashMap<?, ?> hm = (HashMap<?, ?>) item;
            packStruct(hm.size());
            for (Map.Entry<?, ?> entry : hm.entrySet()) {
                packStructMember((String) entry.getKey());
                packItem(entry.getValue());
            }
        } else if (item instanceof MapAnucStruct) {
            packItem(((MapAnucStruct) item).getSourceData());
        } else if (item instanceof GregorianCalendar) {
            GregorianCalendar gc = (GregorianCalendar) item;
            // Epoch seconds are truncated to int. DAY_OF_WEEK - 1 makes Sunday 0. MONTH + 1 makes
            // months 1..12. tz sums the zone and DST offsets in 15-minute units, so CET in summer
            // gives 4 + 4 = 8.
            packDateTime((int) (gc.getTimeInMillis() / 1000), gc.get(Calendar.DAY_OF_WEEK) - 1,
                    gc.get(Calendar.YEAR) - 1600, // convert from gregorian year to frpc
                    // year
                    gc.get(Calendar.MONTH) + 1, gc.get(Calendar.DAY_OF_MONTH),
                    gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND),
                    gc.get(Calendar.ZONE_OFFSET) / 1000 / 60 / 15
                            + gc.get(Calendar.DST_OFFSET) / 1000 / 60 / 15);
        } else {
            // A non-null item of any other type aborts the whole request.
            throw new AnucDataException("Errorn in frpc bin marschaller: Uknown type to marschall!!! - "
                    + item.toString(), null);
        }
    }

    @Override
    public void flush(OutputStream out) throws IOException, AnucDataException {
        // mWriter is set only for the duration of flush. The pack methods need it non-null, so
        // calling them outside flush fails.
        mWriter = out;
        packMagic();
        packMethodCall(mFrpcMethod);
        // Params follow the method name in order, with no count. The server reads them until the
        // end of the body.
        for (Object item : mParams)
            packItem(item);
        // The stream belongs to the caller and is neither flushed nor closed here. If a pack step
        // throws, mWriter stays set.
        mWriter = null;
    }

    @Override
    public void fillRequestHeaders(Map<String, String> headers, Map<String, String> requestCookies) {
        super.fillRequestHeaders(headers, requestCookies);
        headers.put("Content-Type", FRPC_CONTENT_TYPE);
    }

    @Override
    public boolean checkHttpStatus(int httpStatus, String statusMessage) {
        // Any status other than 200 counts as failure, including other 2xx codes.
        return httpStatus == HttpURLConnection.HTTP_OK;
    }
}
