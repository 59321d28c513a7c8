// Stand-in for Flurry's old static FlurryAgent API (not served): keeps sessions, page views, events and errors in memory.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts sessions per starting context and records page views, events and errors in static lists
 * without sending them anywhere, unlike Flurry's agent, which reports them to its servers.
 */
public final class FlurryAgent {

    private static final class Event {
        final String name;
        final Map<String, String> params;
        final boolean timed;
        final long start = System.currentTimeMillis();
        long duration = -1;

        Event(String name, Map<String, String> params, boolean timed) {
            this.name = name;
            this.params = params == null ? Collections.<String, String>emptyMap() : new HashMap<String, String>(params);
            this.timed = timed;
        }
    }

    private static String sApiKey;
    private static int sSessionContexts;
    private static int sPageViews;
    private static final List<Event> sEvents = new ArrayList<Event>();
    private static final List<String[]> sErrors = new ArrayList<String[]>();

    private FlurryAgent() {
    }

    /** A session lasts while at least one context that started it has not ended it. */
    public static synchronized void onStartSession(Context context, String apiKey) {
        // The context is ignored here, while the library's agent reads it; the key is only stored.
        sApiKey = apiKey;
        sSessionContexts++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sSessionContexts > 0 && --sSessionContexts == 0) {
            long now = System.currentTimeMillis();
            for (Event event : sEvents) {
                if (event.timed && event.duration < 0) {
                    event.duration = now - event.start;
                }
            }
        }
    }

    public static synchronized void onPageView() {
        sPageViews++;
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null, false);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        logEvent(eventId, parameters, false);
    }

    public static void logEvent(String eventId, boolean timed) {
        logEvent(eventId, null, timed);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        sEvents.add(new Event(eventId, parameters, timed));
    }

    public static synchronized void endTimedEvent(String eventId) {
        for (int i = sEvents.size() - 1; i >= 0; i--) {
            Event event = sEvents.get(i);
            if (event.timed && event.duration < 0 && event.name.equals(eventId)) {
                event.duration = System.currentTimeMillis() - event.start;
                return;
            }
        }
    }

    public static synchronized void onError(String errorId, String message, String errorClass) {
        sErrors.add(new String[]{errorId, message, errorClass});
    }
}
