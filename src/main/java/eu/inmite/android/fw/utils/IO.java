package eu.inmite.android.fw.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IO {

	private IO() {
	}

	/**
	 * Closes the stream if there is one; a failure to close is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				// Only IOException is swallowed; runtime exceptions from close still propagate.
				closeable.close();
			} catch (IOException e) {
				// nothing left to do with it
			}
		}
	}
}
