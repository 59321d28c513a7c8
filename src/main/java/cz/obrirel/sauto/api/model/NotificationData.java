/*
 * A mutable holder of two ints, a filter push id and a new-advert count, read and written only
 * through plain getters and setters; both start at 0.
 */
package cz.obrirel.sauto.api.model;

public class NotificationData {
    int filterPushId;
    int newAdvertCount;

    public int getFilterPushId() {
        return filterPushId;
    }

    public void setFilterPushId(int aFilterPushId) {
        filterPushId = aFilterPushId;
    }

    public int getNewAdvertCount() {
        return newAdvertCount;
    }

    public void setNewAdvertCount(int aNewAdvertCount) {
        newAdvertCount = aNewAdvertCount;
    }
}
