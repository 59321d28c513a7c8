// Stand-in for Google Analytics v3 (not served): the tracker keeps its fields and queues hits locally, no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

    private static EasyTracker sInstance;
    private static String sResourcePackageName;

    private final Map<String, String> mFields = new HashMap<String, String>();
    private int mActiveActivities;

    private EasyTracker(Context context) {
        if (context != null) {
            mFields.put("&an", context.getPackageName());
        }
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker(context);
        }
        return sInstance;
    }

    public static void setResourcePackageName(String packageName) {
        sResourcePackageName = packageName;
    }

    public synchronized void set(String key, String value) {
        mFields.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(mFields);
        merged.putAll(hit);
        // the session control field applies to one hit only
        mFields.remove("&sc");
        GAServiceManager.getInstance().queueHit(merged);
    }

    public synchronized void activityStart(Activity activity) {
        if (mActiveActivities++ == 0) {
            mFields.put("&sc", "start");
        }
    }

    public synchronized void activityStop(Activity activity) {
        if (mActiveActivities > 0 && --mActiveActivities == 0) {
            GAServiceManager.getInstance().dispatchLocalHits();
        }
    }
}
