/*
 * Adapts Application.ActivityLifecycleCallbacks to optional lambdas. Each lifecycle override
 * passes the activity to its stored lambda if one is set, and does nothing otherwise. The
 * builder-style setters store one lambda per event and return the same instance, so several can be
 * chained before or after registration. Each event has a single slot, so setting a lambda again
 * replaces the earlier one. The saved-state bundle given to onActivityCreated is not passed to its
 * lambda; only onActivitySaveInstanceState forwards its bundle.
 */
package cz.obrirel.stats.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A [Application.ActivityLifecycleCallbacks] implementation, with lambdas as listeners.
 */
class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Each slot starts as null, which means that event is ignored until a setter fills it.
     */
    private var onCreateCallback: ((Activity) -> Unit)? = null
    private var onDestroyCallback: ((Activity) -> Unit)? = null
    private var onStartCallback: ((Activity) -> Unit)? = null
    private var onStopCallback: ((Activity) -> Unit)? = null
    private var onPauseCallback: ((Activity) -> Unit)? = null
    private var onResumeCallback: ((Activity) -> Unit)? = null
    private var onSaveInstanceCallback: ((Activity, Bundle) -> Unit)? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onCreateCallback?.invoke(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onDestroyCallback?.invoke(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        onStartCallback?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        onStopCallback?.invoke(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        onResumeCallback?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPauseCallback?.invoke(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onSaveInstanceCallback?.invoke(activity, outState)
    }


    /**
     * This overload shares the platform callback's name but takes a lambda, and Kotlin picks
     * between the two by parameter type. Calling a setter stores the lambda and never fires the
     * event.
     */
    fun onActivityCreated(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onCreateCallback = callback
        return this
    }

    fun onActivityDestroyed(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onDestroyCallback = callback
        return this
    }

    fun onActivityStarted(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onStartCallback = callback
        return this
    }

    fun onActivityStopped(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onStopCallback = callback
        return this
    }

    fun onActivityResumed(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onResumeCallback = callback
        return this
    }

    fun onActivityPaused(callback: ((Activity) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onPauseCallback = callback
        return this
    }

    fun onActivitySaveInstanceState(callback: ((Activity, Bundle) -> Unit)): BaseActivityLifecycleCallbacks {
        this.onSaveInstanceCallback = callback
        return this
    }

}
