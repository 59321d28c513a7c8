/*
 * Wraps an org.json JSONObject behind the AnucStruct interface and reads its members by key with
 * typed getters that mirror JsonAnucArray. Each strict getter first throws NoElementWithName for
 * an absent key, then ElementWithKeyNullException for a key holding JSON null. Only then does it
 * ask org.json for the typed value, turning a failure into NoElementOfTypeWithName. The
 * default-taking overloads catch the absent and null cases but not a type mismatch. Nested objects
 * come back as JsonAnucStruct and arrays as JsonAnucArray, and the date and binary getters always
 * throw.
 */
package cz.obrirel.anuc;

import cz.obrirel.anuc.exceptions.AnucExceptions;

import java.nio.ByteBuffer;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnucStruct implements AnucStruct {

    /**
     * The backing object, assigned only in the constructor; getJSONObject hands it out directly,
     * so changes made to it elsewhere are seen by later reads.
     */
    private JSONObject mJSONObject;

    /**
     * Public entry point; the object is stored as given, not copied.
     */
    public static JsonAnucStruct fromJsonObject(JSONObject jsonObject) {
        return new JsonAnucStruct(jsonObject);
    }

    private JsonAnucStruct(JSONObject jsonObject) {
        this.mJSONObject = jsonObject;
    }

    @Override
    public int getInt(String name) throws AnucExceptions.ElementWithKeyNullException, AnucExceptions.NoElementWithName {
        // has is true for a key whose value is JSON null, which tells an absent key from a null
        // value: a missing key throws here, and a null one throws on the next check.
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "int");
        try {
            // org.json converts numbers and numeric strings and truncates fractions, so {"n":
            // "42"} yields 42 and {"n": 9.9} yields 9.
            return mJSONObject.getInt(name);
        } catch (JSONException e) {
            try {
                // The raw value is fetched again only for the exception; a JSONException from that
                // fetch is printed and the method falls through to return 0.
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "int");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getInt(String name, int defaultValue) {
        try{
            return getInt(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    /**
     * Same checks in the same order as getInt, naming "long" as the wanted type.
     */
    @Override
    public long getLong(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "long");
        try {
            return mJSONObject.getLong(name);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "long");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public long getLong(String name, long defaultValue) {
        try{
            return getLong(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public double getDouble(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "double");
        try {
            // Integer members come back widened, so {"d": 2} yields 2.0.
            return mJSONObject.getDouble(name);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "double");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public double getDouble(String name, double defaultValue) {
        try{
            return getDouble(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "boolean");
        try {
            // org.json accepts a Boolean or the strings "true" and "false" in any letter case; a
            // number counts as a type mismatch.
            return mJSONObject.getBoolean(name);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "boolean");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue) {
        try{
            return getBoolean(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public String getString(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "String");
        try {
            return mJSONObject.getString(name);
        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "String");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getString(String name, String defaultValue) {
        try{
            return getString(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public AnucStruct getStruct(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "FrpcStruct");
        // value starts as null because it is assigned inside the try. The wrapper is built after the
        // try/catch rather than inside it.
        JSONObject value = null;
        try {
            value = mJSONObject.getJSONObject(name);
        } catch (JSONException e2) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "FrpcStruct");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The private constructor does the same as fromJsonObject; the returned struct shares the
        // nested JSONObject with this one rather than copying it.
        return new JsonAnucStruct(value);
    }

    @Override
    public AnucStruct getStruct(String name, AnucStruct defaultValue) {
        try{
            return getStruct(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public AnucArray getArray(String name) {
        if (!mJSONObject.has(name)) throw new AnucExceptions.NoElementWithName(name, this);
        if (mJSONObject.isNull(name))
            throw new AnucExceptions.ElementWithKeyNullException(name, "FrpcArray");
        try {
            Object value = mJSONObject.get(name);

            // A member that is already an array is wrapped as is. For {"a": [1,2], "b": 7}, "a"
            // gives [1,2] and "b" gives a new one-element array [7], so callers can read either
            // shape by index.
            if (value instanceof JSONArray) return JsonAnucArray.fromJsonArray((JSONArray) value);
            else {
                // a single non-array value is wrapped in a one-element array
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(value);
                return JsonAnucArray.fromJsonArray(jsonArray);
            }

        } catch (JSONException e) {
            try {
                throw new AnucExceptions.NoElementOfTypeWithName(name, mJSONObject.get(name), "FrpcArray");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public AnucArray getArray(String name, AnucArray defaultValue) {
        try{
            return getArray(name);
        }catch (AnucExceptions.NoElementWithName | AnucExceptions.ElementWithKeyNullException e){
            return defaultValue;
        }
    }

    @Override
    public GregorianCalendar getDateTime(String name) {
        // Throws whatever the key, even from the default-taking overload, so it cannot serve as a
        // check for a missing member.
        throw new AnucExceptions.MethodNotSupportedException("getDateTime is not supported by JsonAnucStruct. Json has no datetime data type. ");
    }

    @Override
    public GregorianCalendar getDateTime(String name, GregorianCalendar defaultValue) {
        throw new AnucExceptions.MethodNotSupportedException("getDateTime is not supported by JsonAnucStruct. Json has no datetime data type. ");
    }

    @Override
    public ByteBuffer getByteBuffer(String name) {
        throw new AnucExceptions.MethodNotSupportedException("getByteBuffer is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public ByteBuffer getByteBuffer(String name, ByteBuffer defaultValue) {
        throw new AnucExceptions.MethodNotSupportedException("getByteBuffer is not supported by JsonAnucStruct. Json has no binary data type. ");
    }

    @Override
    public Set<String> getKeys() {
        // Keys are copied into a new HashSet, so changing the returned set leaves the object
        // untouched, and the set's order need not match the order in the JSON text.
        Set<String> keys = new HashSet<>();
        // The iterator is declared with a wildcard, which is why each key is cast to String.
        Iterator<?> keysit = mJSONObject.keys();
        while(keysit.hasNext()){
            keys.add((String) keysit.next());
        }
        return keys;
    }

    @Override
    public boolean containsKey(String key) {
        // Also true for a key whose value is JSON null, so containsKey can be true while
        // getInt(key) throws ElementWithKeyNullException.
        return mJSONObject.has(key);
    }

    public JSONObject getJSONObject(){
        // Returns the backing object itself, not a copy.
        return mJSONObject;
    }

    @Override
    public String toString(){
        // Delegates to org.json for compact JSON text of the whole object.
        return mJSONObject.toString();
    }

}
