package eu.inmite.android.fw.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import eu.inmite.android.fw.interfaces.IService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide message bus: a message sent from any thread is delivered on the main thread to every
 * registered listener; a listener's return value does not stop the delivery to the others.
 */
public class GlobalHandlerService implements IService {

	/**
	 * Delivery iterates a snapshot, so a listener may add or remove listeners inside handleMessage
	 * without ConcurrentModificationException. A listener added during a delivery first hears the
	 * next message.
	 */
	private final List<Handler.Callback> mListeners = new CopyOnWriteArrayList<Handler.Callback>();

	private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			for (Handler.Callback listener : mListeners) {
				// one removed by an earlier listener during this delivery is skipped
				if (mListeners.contains(listener)) {
					listener.handleMessage(msg);
				}
			}
			// Always true, so the message counts as handled even when no listener is registered.
			return true;
		}
	});

	/**
	 * The context is unused. SL builds services only through a (Context) constructor.
	 */
	public GlobalHandlerService(Context context) {
	}

	public void addListener(Handler.Callback listener) {
		// A listener added twice is kept once. It is called once per message, and a single
		// removeListener drops it.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(Handler.Callback listener) {
		mListeners.remove(listener);
	}

	/**
	 * Returns false when the main looper is quitting; the message then reaches no one.
	 */
	public boolean sendEmptyMessage(int what) {
		return mHandler.sendEmptyMessage(what);
	}
}
