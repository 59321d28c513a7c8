// Stand-in for Firebase Messaging (needs Google's servers): a received message holding its data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = new HashMap<String, String>(data);
    }

    public Map<String, String> getData() {
        return mData;
    }
}
