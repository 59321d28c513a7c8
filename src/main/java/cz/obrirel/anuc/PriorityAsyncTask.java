package cz.obrirel.anuc;

import android.os.AsyncTask;

/**
 * AsyncTask that carries the priority its request was built with (AnucRequestBuilder, default 100).
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final int mPriority;

    /**
     * Priority 0, not the builder's default of 100.
     */
    public PriorityAsyncTask() {
        this(0);
    }

    public PriorityAsyncTask(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }
}
