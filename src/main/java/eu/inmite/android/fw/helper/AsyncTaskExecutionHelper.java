package eu.inmite.android.fw.helper;

import android.os.AsyncTask;

/**
 * Helper for AsyncTask execution. Lets you choose between parallel execution on the thread pool
 * and sequential execution on the serial executor.
 */
public class AsyncTaskExecutionHelper {

	/**
	 * Parallel execution
	 *
	 * @param <P>
	 * @param task
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public static <P> void executeParallel(AsyncTask<P, ?, ?> task, P... params) {
		AsyncTaskExecutionHelper.execute(task, true, params);
	}

	/**
	 * Serial execution
	 *
	 * @param <P>
	 * @param task
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public static <P> void executeSerial(AsyncTask<P, ?, ?> task, P... params) {
		AsyncTaskExecutionHelper.execute(task, false, params);
	}

	/**
	 * Executes the task either in parallel or serially
	 *
	 * @param <P>
	 * @param task
	 * @param params
	 */
	private static <P> void execute(AsyncTask<P, ?, ?> task, boolean parallel, P... params) {
		// Always goes through the executor-taking overload, so the executor is chosen explicitly
		// rather than left to the platform default of plain execute().
		AsyncTaskExecutionHelper.HoneycombExecutionHelper.execute(task, parallel, params);
	}

	static class HoneycombExecutionHelper {
		@SuppressWarnings("unchecked")
		public static <P> void execute(AsyncTask<P, ?, ?> task, boolean parallel, P... params) {
			// THREAD_POOL_EXECUTOR lets tasks run side by side; SERIAL_EXECUTOR queues them one
			// after another across every task submitted to it.
			task.executeOnExecutor(parallel ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR,
					params);
		}
	}
}
