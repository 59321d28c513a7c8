package eu.inmite.android.fw.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

/**
 * Google Analytics Helper, this offers simple methods for various hits.
 * We can log view, exception, transactions etc. <br/>
 *
 * The tracker is obtained for the context set by setContext.
 *
 */
public class GAHelper {

	private static Context mContext;
	private static boolean sEnabled = false;

	/**
	 * Set GA enabled or not
	 * @param enabled
	 */
	public static void enable(boolean enabled) {
		sEnabled = enabled;
	}
	/**
	 * enable GA and set resource package name
	 * @param enabled
	 * @param packageName
	 */
	public static void enable(boolean enabled, String packageName) {
		sEnabled = enabled;
		EasyTracker.setResourcePackageName(packageName);
	}


	public static void setResourcePackageName(String packageName) {
		// Has no effect while disabled, so call enable(true) first if the package name must be
		// applied.
		if (sEnabled) {
			EasyTracker.setResourcePackageName(packageName);
		}
	}

	/**
	 * Set context used to obtain the tracker
	 * @param context
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Call in your activity's activityStop
	 * @param activity
	 */
	public static void activityStop(Activity activity) {
		if (sEnabled) {
			getTracker().activityStop(activity);
		}
	}

	/**
	 * Call in your activity's activityStart
	 * @param activity
	 */
	public static void activityStart(Activity activity) {
		if (sEnabled) {
			getTracker().activityStart(activity);
		}
	}

	/**
	 * Dispatch locally stored hits
	 */
	public static void dispatch() {
		if (sEnabled) {
			GAServiceManager.getInstance().dispatchLocalHits();
		}
	}

	/**
	 * Returns tracker for the context set by setContext.
	 * @return
	 */
	public static EasyTracker getTracker() {
		// Uses whatever context setContext stored; if it was never called, null is passed to
		// EasyTracker.getInstance.
		return EasyTracker.getInstance(mContext);
	}

	/**
	 * Send event about timed resource (e.g. server load)
	 * @param category
	 * @param interval
	 * @param name
	 * @param label
	 */
	public static void sendTiming(String category, long interval, String name, String label) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createTiming(category, interval, name, label).build());
		}
	}

	/**
	 * Send social update about user status
	 * @param network
	 * @param action like/dislike
	 * @param target optional target
	 */
	public static void sendSocial(String network, String action, String target) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createSocial(network, action, target).build());
		}
	}

	/**
	 * Send exception with description
	 * @param description
	 * @param fatal
	 */
	public static void sendException(String description, boolean fatal) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createException(description, fatal).build());
		}
	}

	/**
	 * Send exception with description built from the throwable
	 * @param description
	 * @param th
	 * @param fatal
	 */
	public static void sendException(String description, Throwable th, boolean fatal) {
		// The description is built by StandardExceptionParser from the throwable, using the stored
		// context.
		if (sEnabled) {
			getTracker().send(MapBuilder.createException(
					new StandardExceptionParser(mContext, null)
							.getDescription(description, th), fatal).build());
		}
	}

	/**
	 * Send transaction
	 * @param id
	 * @param affiliation
	 * @param revenue
	 * @param tax
	 * @param shipping
	 * @param currency
	 */
	public static void sendTransaction(String id, String affiliation, Double revenue, Double tax,
									   Double shipping, String currency) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createTransaction(id, affiliation, revenue, tax, shipping, currency).build());
		}
	}

	/**
	 * Send event of any kind
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public static void sendEvent(String category, String action, String label, Long value) {
		if (sEnabled) {
			getTracker().send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	/**
	 * Send view with screen name
	 * @param screenName
	 */
	public static void sendView(String screenName) {
		if (sEnabled) {
			// The screen name is set on the tracker itself, so it stays in place for later hits,
			// including sendView() without arguments.
			getTracker().set("&cd", screenName);
			getTracker().send(MapBuilder.createAppView().build());
		}
	}

	/**
	 * Send current view
	 */
	public static void sendView() {
		if (sEnabled) {
			getTracker().send(MapBuilder.createAppView().build());
		}
	}
}
