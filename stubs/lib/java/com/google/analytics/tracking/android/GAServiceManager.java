// Stand-in for Google Analytics v3 (not served): holds queued hits; dispatching moves them to the sent list, no network.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private final List<Map<String, String>> mLocalHits = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> mDispatchedHits = new ArrayList<Map<String, String>>();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    synchronized void queueHit(Map<String, String> hit) {
        mLocalHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        mDispatchedHits.addAll(mLocalHits);
        mLocalHits.clear();
    }
}
