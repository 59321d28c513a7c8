package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucExceptions;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;
import java.util.Set;

/**
 * Represents a structure of values accessible by keys.
 */
public interface AnucStruct {
    /**
     * Key check function
     *
     * @param key Key to be checked
     * @return <code>true</code> if key is present in struct
     */
    boolean containsKey(String key);

    /**
     * @param key key to find in the struct
     * @return the key's value as boolean.
     */
    boolean getBoolean(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as boolean
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as int
     * @throws AnucExceptions.NoElementWithName if key is not present in struct
     * @throws AnucExceptions.ElementWithKeyNullException if key is present with null value
     */
    int getInt(String key) throws AnucExceptions.ElementWithKeyNullException, AnucExceptions.NoElementWithName;

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as int
     */
    int getInt(String key, int defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as long
     */
    long getLong(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as long
     */
    long getLong(String key, long defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as double
     */
    double getDouble(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as double
     */
    double getDouble(String key, double defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as string
     */
    String getString(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as string
     */
    String getString(String key, String defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as anucStruct
     */
    AnucStruct getStruct(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as anucStruct
     */
    AnucStruct getStruct(String key, AnucStruct defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as AnucArray
     */
    AnucArray getArray(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists in struct
     * @return the key's value as AnucArray
     */
    AnucArray getArray(String key, AnucArray defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as ByteBuffer (NON-STRING type)
     */
    ByteBuffer getByteBuffer(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists / pair contains different
     *                     value type than ByteBuffer
     * @return the key's value as ByteBuffer (NON-STRING type)
     */
    ByteBuffer getByteBuffer(String key, ByteBuffer defaultValue);

    /**
     * @param key key to find in the struct
     * @return the key's value as GregorianCalendar
     */
    GregorianCalendar getDateTime(String key);

    /**
     * @param key key to find in the struct
     * @param defaultValue value to be returned if key does not exists / pair contains different
     *                     value type than GregorianCalendar
     * @return the key's value as GregorianCalendar
     */
    GregorianCalendar getDateTime(String key, GregorianCalendar defaultValue);

    /**
     * @return key set of AnucStruct
     */
    Set<String> getKeys();
}
