package eu.inmite.android.fw.helper;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import eu.inmite.android.fw.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper for Flurry analytics
 *
 */
public class FlurryHelper {

	private static String mApiKey;

	/**
	 * enable usage of Flurry analytics, pass your API Key
	 *
	 * @param iApiKey
	 */
	public static void enable(String iApiKey) {
		mApiKey = iApiKey;
	}

	/**
	 * Use if onStartSession is not enough. Use inside Activity#onResume
	 */
	public static void onPageView() {
		// Every call in this class is silently skipped until enable has set a non-null key.
		if (mApiKey != null) {
			FlurryAgent.onPageView();
		}
	}

	/**
	 * Log event
	 *
	 * @param event
	 *            event name
	 */
	public static void logEvent(String event) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + event + ")");
			FlurryAgent.logEvent(event);
		}
	}

	/**
	 * Log event with parameters
	 *
	 * @param event
	 *            event name
	 * @param parms
	 *            event parameters
	 */
	public static void logEvent(String event, Map<String, String> parms) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + event + ", " + parms + ")");
			FlurryAgent.logEvent(event, parms);
		}
	}


	/**
	 * Log event with parameters
	 *
	 * @param event
	 *            event name
	 * @param params key/value pairs in order: key, val, key, val, ...
	 */
	public static void logEvent(String event, String... params) {

		// An odd count would leave a key without a value, so the call is rejected before any map
		// is built; this check runs even when Flurry is not enabled.
		if (params.length % 2 == 1) {
			throw new IllegalArgumentException("Number of the parameters needs to be even");
		}

		Map<String, String> parms = new HashMap<String, String>();
		// Pairs are read two at a time: for ("a","1","b","2") the map holds a=1 and b=2, and a
		// repeated key keeps its last value.
		for (int i = 0; i < params.length; i+=2) {
			parms.put(params[i], params[i + 1]);
		}
		logEvent(event, parms);
	}

	/**
	 * Log event with duration. Don't forget to call endTimedEvent
	 *
	 * @param event event name
	 * @param timed whether the event is timed
	 */
	public static void logEvent(String event, boolean timed) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.logEvent(" + event + ", " + timed + ") - timed variant");
			FlurryAgent.logEvent(event, timed);
		}
	}

	/**
	 * Log event with parameters and duration. Don't forget to call endTimedEvent
	 */
	public static void logEvent(String event, Map<String, String> parms, boolean timed) {
		if (mApiKey != null) {
			// Unlike the other variants this one writes no debug log line.
			FlurryAgent.logEvent(event, parms, timed);
		}
	}

	/**
	 * Signalize end of the event started with logEvent(String,boolean)
	 *
	 * @param event
	 *            event name
	 */
	public static void endTimedEvent(String event) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.endTimedEvent(" + event + ")");
			FlurryAgent.endTimedEvent(event);
		}
	}

	/**
	 * Error
	 */
	public static void onError(String errorId, String message, String errorClass) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onError(" + errorId + "," + message + ", " + errorClass +")");
			FlurryAgent.onError(errorId, message, errorClass);
		}
	}

	/**
	 * Session started
	 */
	public static void onStartSession(Context context) {
		if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onStartSession()");
			// The key stored by enable is what opens the session, so enable must run before the
			// first onStartSession.
			FlurryAgent.onStartSession(context, mApiKey);
		}
	}

	/**
	 * Session ended
	 */
	public static void onEndSession(Context context) {
			if (mApiKey != null) {
			DebugLog.v("FlurryHelper.onEndSession()");
			FlurryAgent.onEndSession(context);
		}
	}
}
