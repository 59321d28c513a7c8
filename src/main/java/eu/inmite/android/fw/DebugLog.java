/*
 * Static wrappers over android.util.Log that write every message under the single tag "App", so
 * all of the app's lines can be filtered together. Each level comes in two forms, with and without
 * a Throwable; with one, Log adds its stack trace to the entry.
 */
package eu.inmite.android.fw;

import android.util.Log;

/**
 * Logging shorthand with one tag for the whole app.
 */
public final class DebugLog {

	/**
	 * Changing this tag changes the filter needed to find every line the app logs.
	 */
	private static final String TAG = "App";

	private DebugLog() {
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void v(String msg, Throwable t) {
		Log.v(TAG, msg, t);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String msg, Throwable t) {
		Log.d(TAG, msg, t);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String msg, Throwable t) {
		Log.i(TAG, msg, t);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String msg, Throwable t) {
		Log.w(TAG, msg, t);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}

	/**
	 * Log.wtf is for conditions that should never happen; depending on system settings it can end
	 * the process.
	 */
	public static void wtf(String msg) {
		Log.wtf(TAG, msg);
	}

	public static void wtf(String msg, Throwable t) {
		Log.wtf(TAG, msg, t);
	}
}
