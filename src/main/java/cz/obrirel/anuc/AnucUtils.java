package cz.obrirel.anuc;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Utilities class - allows easier instantiation of
 * {@link AnucStruct} object
 */
public class AnucUtils {

    /**
     * Method for creating an {@link AnucStruct} from HashMap
     * @param map source map
     * @return {@link MapAnucStruct} instance of {@link AnucStruct}
     */
    public static AnucStruct fromHashMap(HashMap<String, Object> map) {
        // Both factories just delegate, so the returned struct type depends on the source:
        // map-backed or JSON-backed.
        return MapAnucStruct.fromHashMap(map);
    }

    /**
     * Method for creating an {@link AnucStruct} from {@link JSONObject}
     * @param jsonObject source JSON object
     * @return {@link JsonAnucStruct} instance of {@link AnucStruct}
     */
    public static AnucStruct fromJsonObject(JSONObject jsonObject) {
        return JsonAnucStruct.fromJsonObject(jsonObject);
    }
}
