package cz.obrirel.sauto.api.model;

import java.io.Serializable;

/**
 * A filter flattened for storage: its key and its values joined by commas.
 */
public class FilterValue implements Serializable {

    String key;
    /**
     * The filter's values joined by commas, for example "a,b".
     */
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
