/*
 * A filter value with a display name and an optional image address. Equality and the hash use only
 * value, so such objects match in sets and maps by what is sent to the server, whatever their
 * names.
 */
package cz.obrirel.sauto.api.model;

import eu.inmite.frpc.binding.annotations.Element;

import java.io.Serializable;

/**
 * One value of a filter: value is sent to the server, name is shown. Equal when value is.
 */
public class Value implements Serializable {

    String name;
    String value;
    @Element(name = "image_url")
    String imageUrl;

    public Value() {
    }

    public Value(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Value)) {
            return false;
        }
        Value other = (Value) o;
        // Value("Red", "1") equals Value("Rot", "1"); name and imageUrl are ignored.
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the hash uses only value, and 0 for null.
        return value == null ? 0 : value.hashCode();
    }
}
