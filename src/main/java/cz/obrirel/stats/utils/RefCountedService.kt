/*
 * Counts nested start and stop calls so that onStart runs only on the first start and onStop only
 * when the count falls back to zero.
 */
package cz.obrirel.stats.utils

import android.util.Log

open class RefCountedService {
    private var sessionCount = 0;

    protected open fun onStart() {
    }

    protected open fun onStop() {
    }

    fun start() {
        sessionCount++;
        if (sessionCount > 1) {
            Log.d(this.javaClass.simpleName, "Starting, but session is already started: $sessionCount")
            return;
        }

        onStart()
    }

    fun stop() {
        sessionCount--;
        // Example: start, start, stop leaves the count at 1, so onStop waits for the second stop.
        if (sessionCount > 0) return;

        onStop();
    }
}
