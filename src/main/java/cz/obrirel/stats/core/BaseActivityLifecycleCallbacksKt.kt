/*
 * Gives Application one-line registration helpers. Each helper creates a new
 * BaseActivityLifecycleCallbacks with one lambda set, registers it with the application and
 * returns it. The returned object is the handle to pass to unregisterActivityLifecycleCallbacks
 * later. More lambdas can be chained onto it, because the registered instance is the same object.
 * Calling a helper twice registers two separate objects, so both lambdas fire on each event. The
 * JvmName annotation fixes the name of the Java class that holds these functions.
 */
@file:JvmName("BaseActivityLifecycleCallbacksKt")

package cz.obrirel.stats.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

fun Application.onActivityCreated(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityCreated(callback)
    // Registration happens before the return, so events that arrive right after the call already
    // reach the lambda.
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivityDestroyed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityDestroyed(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivityStarted(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityStarted(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivityStopped(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityStopped(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivityResumed(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityResumed(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivityPaused(callback: (Activity) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivityPaused(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}

fun Application.onActivitySaveInstanceState(callback: (Activity, Bundle) -> Unit): BaseActivityLifecycleCallbacks {
    val callbackObject = BaseActivityLifecycleCallbacks().onActivitySaveInstanceState(callback)
    registerActivityLifecycleCallbacks(callbackObject)
    return callbackObject
}
