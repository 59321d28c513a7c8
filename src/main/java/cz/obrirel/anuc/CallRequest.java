package cz.obrirel.anuc;

/**
 * Class {@code CallRequest} represents the regular request for data.
 * All instances are created in {@code AnucRequestBuilder} class.
 */
public class CallRequest {

    /**
     * Final fields representing requested url, type of request and tag.
     */
    public final String url;
    public final String method;
    public final Object tag;
    /**
     * Stays null until setTask is called, so cancel and isCancelled throw NullPointerException
     * before the task is attached.
     */
    private AnucHandledAsyncTask mTask;

    /**
     * Constructor of {@code CallRequest}. Package private.
     *
     * @param url URL of requested service
     * @param method method of the request
     * @param tag tag of the request
     */
    CallRequest(String url, String method, Object tag) {
        this.url = url;
        this.method = method;
        this.tag = tag;
    }

    /**
     * This method SHOULD NOT be invoked by user.
     * @param task    task executing the request
     */
    void setTask(AnucHandledAsyncTask task) {
        this.mTask = task;
    }

    /**
     * Attempts to stop the potentially running task.
     */
    public void cancel(){
        // Delegates to the task; cancelling an already finished task depends on abort.
        this.mTask.abort();
    }

    /**
     * @return whether the task was cancelled
     */
    public boolean isCancelled(){
        return mTask.isCancelled();
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString())
                .append("\n(")
                .append(method.toString())
                .append(" - ")
                .append(url)
                .append(")");

        return strBuilder.toString();
    }
}
