package eu.inmite.android.fw;

import android.content.Context;

import eu.inmite.android.fw.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

/**
 * Service locator: each IService is created once, on first request, through its (Context)
 * constructor with the application context, and then shared.
 */
public final class SL {

	private static final Map<Class<?>, IService> sServices = new HashMap<Class<?>, IService>();
	private static Context sAppContext;

	private SL() {
	}

	/**
	 * Takes the context from App.getInstance(), so it fails until the App subclass has been
	 * constructed.
	 */
	public static <T extends IService> T get(Class<T> serviceClass) {
		return get(App.getInstance(), serviceClass);
	}

	/**
	 * All lookups and creations share the class lock, so two threads never build the same service
	 * twice. A constructor that calls SL.get re-enters the lock on the same thread.
	 */
	public static synchronized <T extends IService> T get(Context context, Class<T> serviceClass) {
		// Falls back to the given context when getApplicationContext returns null.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Services belong to one application; a new one (as in successive test runs) starts afresh.
		if (appContext != sAppContext) {
			sServices.clear();
			sAppContext = appContext;
		}
		IService service = sServices.get(serviceClass);
		if (service == null) {
			try {
				// Each service needs a public constructor taking exactly one Context. Without one,
				// the failure surfaces as IllegalStateException below.
				service = serviceClass.getConstructor(Context.class).newInstance(appContext);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
			}
			sServices.put(serviceClass, service);
		}
		return serviceClass.cast(service);
	}
}
