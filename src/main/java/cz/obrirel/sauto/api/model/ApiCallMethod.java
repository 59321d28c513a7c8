package cz.obrirel.sauto.api.model;

import java.io.Serializable;

/**
 * Server method that lists a filter's values, called with one parameter.
 */
public class ApiCallMethod implements Serializable {

    String name;
    String parameter;
    Object value;

    public String getName() {
        return name;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * After setValue, this is never a Value but its value string.
     */
    public Object getValue() {
        return value;
    }

    /**
     * A Value is kept as its value string, which is what the request sends.
     */
    public void setValue(Object value) {
        this.value = value instanceof Value ? ((Value) value).getValue() : value;
    }
}
