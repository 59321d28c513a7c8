package cz.obrirel.sauto.api.model;

import java.io.Serializable;

/**
 * Key of a chosen filter: value is the filter's key, or the manufacturer's id when filterKey is
 * "manufacturer_id"; name and image describe it for display. Equal when value and filterKey are.
 */
public class Key implements Serializable {

    String value;
    String filterKey;
    String name;
    String image;

    public Key() {
    }

    public Key(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Key)) {
            return false;
        }
        Key other = (Key) o;
        // name and image are ignored: the same value under a different filterKey is a different
        // Key.
        return (value == null ? other.value == null : value.equals(other.value))
                && (filterKey == null ? other.filterKey == null : filterKey.equals(other.filterKey));
    }

    @Override
    public int hashCode() {
        // Uses only value and filterKey, matching equals.
        return 31 * (value == null ? 0 : value.hashCode()) + (filterKey == null ? 0 : filterKey.hashCode());
    }
}
