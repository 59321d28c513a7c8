/*
 * Wraps an array for typed reads by index without copying it. Each strict getter goes through the
 * private get, which checks null first and then type. The default overloads test the raw element
 * for null and otherwise call the strict getter. Both therefore index the array first, so an index
 * below 0 or at or past getLength throws before the default is considered. Nested structs are
 * wrapped in MapAnucStruct and nested arrays in a new PlainAnucArray on every read.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucExceptions;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * AnucArray over an Object[] as the FastRPC decoder builds it. An index out of range throws
 * ArrayIndexOutOfBoundsException; as in JsonAnucArray, the overloads with a default return it only
 * for a null element.
 */
public class PlainAnucArray implements AnucArray {

    private final Object[] mData;

    public static PlainAnucArray fromArray(Object[] array) {
        return new PlainAnucArray(array);
    }

    private PlainAnucArray(Object[] array) {
        mData = array;
    }

    /**
     * The wrapped array itself, not a copy.
     */
    public Object[] getSourceData() {
        return mData;
    }

    /**
     * Null is checked before type so that a null element reports null and not a type mismatch. The
     * row is not range-checked here; the array access throws.
     */
    private <T> T get(int row, Class<T> type, String typeName) {
        Object value = mData[row];
        if (value == null) throw new AnucExceptions.ElementAtIndexNullException(row, typeName);
        if (!type.isInstance(value)) throw new AnucExceptions.NoElementOfTypeAtIndex(row, value, typeName);
        return type.cast(value);
    }

    @Override
    public int getLength() {
        return mData.length;
    }

    @Override
    public String getString(int row) {
        return get(row, String.class, "String");
    }

    @Override
    public String getString(int row, String defaultValue) {
        // A non-null element of another type still throws NoElementOfTypeAtIndex; only null yields
        // the default.
        return mData[row] != null ? getString(row) : defaultValue;
    }

    @Override
    public int getInt(int row) {
        // Narrows any Number: a Double 2.9 gives 2, and a Long beyond the int range keeps only its
        // low 32 bits.
        return get(row, Number.class, "int").intValue();
    }

    @Override
    public int getInt(int row, int defaultValue) {
        return mData[row] != null ? getInt(row) : defaultValue;
    }

    @Override
    public long getLong(int row) {
        return get(row, Number.class, "long").longValue();
    }

    @Override
    public long getLong(int row, long defaultValue) {
        return mData[row] != null ? getLong(row) : defaultValue;
    }

    @Override
    public double getDouble(int row) {
        return get(row, Number.class, "double").doubleValue();
    }

    @Override
    public double getDouble(int row, double defaultValue) {
        return mData[row] != null ? getDouble(row) : defaultValue;
    }

    @Override
    public boolean getBoolean(int row) {
        return get(row, Boolean.class, "boolean");
    }

    @Override
    public boolean getBoolean(int row, boolean defaultValue) {
        return mData[row] != null ? getBoolean(row) : defaultValue;
    }

    @Override
    public GregorianCalendar getDateTime(int row) {
        return get(row, GregorianCalendar.class, "GregorianCalendar");
    }

    @Override
    public GregorianCalendar getDateTime(int row, GregorianCalendar defaultValue) {
        return mData[row] != null ? getDateTime(row) : defaultValue;
    }

    @Override
    public ByteBuffer getByteBuffer(int row) {
        return get(row, ByteBuffer.class, "ByteBuffer");
    }

    @Override
    public ByteBuffer getByteBuffer(int row, ByteBuffer defaultValue) {
        return mData[row] != null ? getByteBuffer(row) : defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public AnucStruct getStruct(int row) {
        // Only a HashMap counts as a struct; its key and value types are not checked.
        return MapAnucStruct.fromHashMap(get(row, HashMap.class, "FrpcStruct"));
    }

    @Override
    public AnucStruct getStruct(int row, AnucStruct defaultValue) {
        return mData[row] != null ? getStruct(row) : defaultValue;
    }

    @Override
    public AnucArray getArray(int row) {
        Object value = get(row, Object.class, "FrpcArray");
        if (value instanceof List) {
            // A List becomes a new array, so the wrapper does not follow later changes to the
            // list.
            value = ((List<?>) value).toArray();
        }
        // Any reference-type array passes, and so does an array nested directly in this one.
        if (!(value instanceof Object[])) throw new AnucExceptions.NoElementOfTypeAtIndex(row, value, "FrpcArray");
        return fromArray((Object[]) value);
    }

    @Override
    public AnucArray getArray(int row, AnucArray defaultValue) {
        return mData[row] != null ? getArray(row) : defaultValue;
    }

    @Override
    public Object getObject(int row) {
        // Returns the element unchecked, including null.
        return mData[row];
    }

    @Override
    public String toString() {
        // deepToString prints nested arrays by their contents rather than by identity,
        // recursively.
        return Arrays.deepToString(mData);
    }
}
