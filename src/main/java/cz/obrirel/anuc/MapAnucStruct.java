/*
 * Wraps a map for typed reads without copying it, so changes made through getSourceData show in
 * later reads. Every strict getter goes through the private get, which checks presence, then null,
 * then type, so each failure throws its own exception. The default overloads ask hasValue first
 * and only then call the strict getter. Nested structs and arrays are wrapped afresh on each read
 * around the objects held in the map.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucExceptions;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * AnucStruct over a HashMap as the FastRPC decoder builds it: Long, Double, Boolean, String,
 * GregorianCalendar, ByteBuffer, Object[] and nested HashMap values. A missing key, a null value and
 * a value of another type throw as in JsonAnucStruct; the overloads with a default return it for a
 * missing or null value.
 */
public class MapAnucStruct implements AnucStruct {

    private final HashMap<String, Object> mData;

    /**
     * The only way to build an instance; the map is kept as given, and a null map fails with
     * NullPointerException on the first read.
     */
    public static MapAnucStruct fromHashMap(HashMap<String, Object> map) {
        return new MapAnucStruct(map);
    }

    private MapAnucStruct(HashMap<String, Object> map) {
        mData = map;
    }

    /**
     * The wrapped map itself, not a copy.
     */
    public HashMap<String, Object> getSourceData() {
        return mData;
    }

    /**
     * The checks run in this order so that a key present with a null value reports null and not a
     * missing key. type.cast cannot fail after the isInstance check.
     */
    private <T> T get(String key, Class<T> type, String typeName) {
        if (!mData.containsKey(key)) throw new AnucExceptions.NoElementWithName(key, this);
        Object value = mData.get(key);
        if (value == null) throw new AnucExceptions.ElementWithKeyNullException(key, typeName);
        if (!type.isInstance(value)) throw new AnucExceptions.NoElementOfTypeWithName(key, value, typeName);
        return type.cast(value);
    }

    /**
     * Treats a missing key and a key mapped to null the same way, so the default overloads return
     * their default for both. A present value of the wrong type still reaches the strict getter
     * and throws.
     */
    private boolean hasValue(String key) {
        return mData.get(key) != null;
    }

    @Override
    public boolean containsKey(String key) {
        return mData.containsKey(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return get(key, Boolean.class, "boolean");
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return hasValue(key) ? getBoolean(key) : defaultValue;
    }

    @Override
    public int getInt(String key) throws AnucExceptions.ElementWithKeyNullException, AnucExceptions.NoElementWithName {
        // Any Number is accepted and narrowed: a Long 5000000000 read here yields 705032704, the
        // low 32 bits, with no error.
        return get(key, Number.class, "int").intValue();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return hasValue(key) ? getInt(key) : defaultValue;
    }

    @Override
    public long getLong(String key) {
        return get(key, Number.class, "long").longValue();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return hasValue(key) ? getLong(key) : defaultValue;
    }

    @Override
    public double getDouble(String key) {
        return get(key, Number.class, "double").doubleValue();
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return hasValue(key) ? getDouble(key) : defaultValue;
    }

    @Override
    public String getString(String key) {
        return get(key, String.class, "String");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return hasValue(key) ? getString(key) : defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public AnucStruct getStruct(String key) {
        // Only a HashMap counts as a struct, and its key and value types are not checked.
        return fromHashMap(get(key, HashMap.class, "FrpcStruct"));
    }

    @Override
    public AnucStruct getStruct(String key, AnucStruct defaultValue) {
        return hasValue(key) ? getStruct(key) : defaultValue;
    }

    @Override
    public AnucArray getArray(String key) {
        // Reading as Object lets get do only the presence and null checks, so the shape checks
        // below decide what counts as an array.
        Object value = get(key, Object.class, "FrpcArray");
        if (value instanceof List) {
            // A List is turned into a new array, so the returned array no longer reflects later
            // changes to the list; an Object[] is wrapped as it is.
            value = ((List<?>) value).toArray();
        }
        // Any reference-type array, such as a String[], passes this check; a String or a HashMap
        // value throws.
        if (!(value instanceof Object[])) throw new AnucExceptions.NoElementOfTypeWithName(key, value, "FrpcArray");
        return PlainAnucArray.fromArray((Object[]) value);
    }

    @Override
    public AnucArray getArray(String key, AnucArray defaultValue) {
        return hasValue(key) ? getArray(key) : defaultValue;
    }

    @Override
    public ByteBuffer getByteBuffer(String key) {
        return get(key, ByteBuffer.class, "ByteBuffer");
    }

    @Override
    public ByteBuffer getByteBuffer(String key, ByteBuffer defaultValue) {
        // Unlike the other default overloads, this one returns the default also for a value of
        // another type instead of throwing.
        Object value = mData.get(key);
        return value instanceof ByteBuffer ? (ByteBuffer) value : defaultValue;
    }

    @Override
    public GregorianCalendar getDateTime(String key) {
        return get(key, GregorianCalendar.class, "GregorianCalendar");
    }

    @Override
    public GregorianCalendar getDateTime(String key, GregorianCalendar defaultValue) {
        Object value = mData.get(key);
        // Returns the default also for a value that is not a GregorianCalendar, as the ByteBuffer
        // overload does.
        return value instanceof GregorianCalendar ? (GregorianCalendar) value : defaultValue;
    }

    @Override
    public Set<String> getKeys() {
        // The key set is a live view of the map, so removing a key through it removes the entry.
        return mData.keySet();
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
