/*
 * Wraps an org.json JSONArray behind the AnucArray interface and reads its elements by index with
 * typed getters. Each strict getter first rejects an index at or past the length, then a JSON
 * null, and only then asks org.json for the typed value. A conversion failure becomes an Anuc
 * exception that carries the raw element. Each default-taking overload calls its strict twin and
 * swaps in the default for a null element only. Nested objects come back as JsonAnucStruct and
 * arrays as JsonAnucArray, and the date and binary getters always throw.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucExceptions;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonAnucArray implements AnucArray {

    /**
     * The backing array, assigned only in the constructor and read by every getter, so changes
     * made to it through getJSONArray show up in later reads.
     */
    private JSONArray mJSONArray;

    /**
     * The only way to build an instance from outside, since the constructor is private; the array
     * is stored as given, not copied.
     */
    public static JsonAnucArray fromJsonArray(JSONArray jsonArray) {
        return new JsonAnucArray(jsonArray);
    }

    private JsonAnucArray(JSONArray jsonArray) {
        this.mJSONArray = jsonArray;
    }

    @Override
    public int getInt(int index) {
        // Only the upper bound is checked here, and it must come before the null check. Without
        // it, isNull would report an index past the end as a null element, and getInt(index,
        // default) would then return the default instead of throwing.
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        // A JSON null is reported apart from a type mismatch so that the default-taking overload
        // can catch just this case.
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "int");
        try {
            // org.json converts numbers and numeric strings and truncates fractions, so an element
            // 3.7 yields 3; anything it cannot convert lands in the catch.
            return mJSONArray.getInt(index);
        } catch (JSONException e) {
            try {
                // The raw element is read again only to put it in the exception; if that read
                // throws a JSONException, the trace is printed and the method falls through to
                // return 0.
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "int");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getInt(int index, int defaultValue) {
        // Only a null element yields defaultValue; an index past the end or an element of another
        // type still throws.
        try{
            return getInt(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }


    /**
     * Same checks in the same order as getInt, naming "long" as the wanted type.
     */
    @Override
    public long getLong(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "long");
        try {
            return mJSONArray.getLong(index);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "long");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public long getLong(int index, long defaultValue) {
        try{
            return getLong(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public double getDouble(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "double");
        try {
            // Integer elements come back widened, so an element 2 yields 2.0.
            return mJSONArray.getDouble(index);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "double");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public double getDouble(int index, double defaultValue) {
        try{
            return getDouble(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "boolean");
        try {
            // org.json accepts a Boolean or the strings "true" and "false" in any letter case; a
            // number such as 1 counts as a type mismatch.
            return mJSONArray.getBoolean(index);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "boolean");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean getBoolean(int index, boolean defaultValue) {
        try{
            return getBoolean(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public String getString(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "String");
        try {
            return mJSONArray.getString(index);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "String");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getString(int index, String defaultValue) {
        try{
            return getString(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public AnucStruct getStruct(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "FrpcStruct");
        try {
            // The nested object is wrapped, not copied, so the returned struct reads the same
            // JSONObject that this array holds.
            return JsonAnucStruct.fromJsonObject(mJSONArray.getJSONObject(index));
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "FrpcStruct");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public AnucStruct getStruct(int index, AnucStruct defaultValue) {
        try{
            return getStruct(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public AnucArray getArray(int index) {
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        if (mJSONArray.isNull(index))
            throw new AnucExceptions.ElementAtIndexNullException(index, "FrpcArray");
        try {
            Object value = mJSONArray.get(index);

            // An element that is already an array is wrapped as is; for [[1,2],7], index 0 gives
            // [1,2] and index 1 gives a new array [7], so callers can read either shape by index.
            if (value instanceof JSONArray) return fromJsonArray((JSONArray) value);
            else {
                // a single non-array value is wrapped in a one-element array
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(value);
                return fromJsonArray(jsonArray);
            }

        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeAtIndex(index, mJSONArray.get(index), "FrpcArray");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public AnucArray getArray(int index, AnucArray defaultValue) {
        try{
            return getArray(index);
        } catch (AnucExceptions.ElementAtIndexNullException e){
            return defaultValue;
        }
    }

    @Override
    public GregorianCalendar getDateTime(int index) {
        // Throws whatever the index, like the other date and binary getters, and the
        // default-taking overloads throw too instead of returning the default.
        throw new AnucExceptions.MethodNotSupportedException("getDateTime is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public GregorianCalendar getDateTime(int index, GregorianCalendar defaultValue) {
        throw new AnucExceptions.MethodNotSupportedException("getDateTime is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public ByteBuffer getByteBuffer(int index) {
        throw new AnucExceptions.MethodNotSupportedException("getByteBuffer is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public ByteBuffer getByteBuffer(int index, ByteBuffer defaultValue) {
        throw new AnucExceptions.MethodNotSupportedException("getByteBuffer is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public Object getObject(int index) {
        // There is no null check here, unlike the typed getters, so a JSON null comes back as
        // org.json's JSONObject.NULL marker rather than Java null. Nested objects and arrays come
        // back unwrapped.
        if (index >= mJSONArray.length()) throw new ArrayIndexOutOfBoundsException(index);
        try {
            return mJSONArray.get(index);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the backing array itself, not a copy.
     */
    public JSONArray getJSONArray(){
        return mJSONArray;
    }

    @Override
    public int getLength() {
        // Counts every element, JSON nulls included.
        return mJSONArray.length();
    }

    @Override
    public String toString(){
        // Delegates to org.json for compact JSON text such as [1,"a",null].
        return mJSONArray.toString();
    }
}
