// Stand-in for Google Analytics v3 (not served): describes a throwable by its root cause, throw site and thread name.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    private final String mPackageName;

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        mPackageName = context == null ? null : context.getPackageName();
    }

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace.length > 0) {
            StackTraceElement element = trace[0];
            for (StackTraceElement e : trace) {
                if (mPackageName != null && e.getClassName().startsWith(mPackageName)) {
                    element = e;
                    break;
                }
            }
            sb.append(" (@").append(element.getClassName()).append(':').append(element.getMethodName())
                    .append(':').append(element.getLineNumber()).append(')');
        }
        if (threadName != null) {
            sb.append(" {").append(threadName).append('}');
        }
        return sb.toString();
    }
}
