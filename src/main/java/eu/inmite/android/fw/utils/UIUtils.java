package eu.inmite.android.fw.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;

/**
 * Screen size and density helpers.
 */
public final class UIUtils {

	private UIUtils() {
	}

	/**
	 * A large or extra-large screen on Honeycomb or later.
	 */
	public static boolean isHoneycombTablet(Context context) {
		// The size values rise from SMALL through NORMAL and LARGE to XLARGE, so ">= LARGE"
		// includes extra-large. An undefined size (0) never counts as a tablet.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels, not dp. It follows the current orientation, so it swaps with the height
		// on rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Converts density-independent pixels to pixels, rounded to the nearest whole pixel.
	 */
	public static int getPxFromDpi(Context context, int dp) {
		// At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, which rounds to 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
