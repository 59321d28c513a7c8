/*
 * Typed, row-indexed access to a sequence of values: a length plus getters for strings, numbers,
 * booleans, dates, bytes and nested structs or arrays. Each typed getter has a second overload
 * that takes a default value.
 */
package cz.obrirel.anuc;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

public interface AnucArray {

    public int getLength();

    public String getString(int row);

    public String getString(int row, String defaultValue);

    public int getInt(int row);

    public int getInt(int row, int defaultValue);

    public long getLong(int row);

    public long getLong(int row, long defaultValue);

    public double getDouble(int row);

    public double getDouble(int row, double defaultValue);

    public boolean getBoolean(int row);

    public boolean getBoolean(int row, boolean defaultValue);

    public GregorianCalendar getDateTime(int row);

    public GregorianCalendar getDateTime(int row, GregorianCalendar defaultValue);

    public ByteBuffer getByteBuffer(int row);

    public ByteBuffer getByteBuffer(int row, ByteBuffer defaultValue);

    public AnucStruct getStruct(int row);

    public AnucStruct getStruct(int row, AnucStruct defaultValue);

    public AnucArray getArray(int row);

    public AnucArray getArray(int row, AnucArray defaultValue);

    /**
     * Untyped access by row. Unlike the typed getters, it has no default-value overload.
     */
    public Object getObject(int row);
}
