package eu.inmite.android.fw.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Ready-made intents for dialing, e-mail and the browser.
 */
public final class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static Intent createCallPhoneIntent(String phoneNumber) {
		// ACTION_DIAL needs no CALL_PHONE permission. fromParts encodes the number, so characters
		// like '#' stay part of it.
		return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
	}

	/**
	 * E-mail to the given addresses; subject, text and cc are left out when null.
	 */
	public static Intent createSendEmailIntent(String[] to, String subject, String text, String[] cc) {
		// to must not be null, because TextUtils.join throws on it. The addresses appear both in
		// the mailto: URI and in EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TextUtils.join(",", to)));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		if (cc != null) {
			intent.putExtra(Intent.EXTRA_CC, cc);
		}
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		return intent;
	}

	/**
	 * A web address without a scheme (e.g. "www.example.com") is opened as http.
	 */
	public static Intent createOpenBrowserIntent(String url) {
		// A "://" anywhere in the text leaves the url unchanged. A null url throws.
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
