package eu.inmite.android.fw.view;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewSupport {

	private ViewSupport() {
	}

	/**
	 * An id for a view made in code that clashes with no id of the app's resources.
	 */
	public static int generateViewId() {
		// View.generateViewId needs API 17 or later. Its ids stay out of the range that aapt
		// assigns to resource ids.
		return View.generateViewId();
	}
}
