package eu.inmite.android.fw;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

/**
 * Application base: keeps the running instance for code without a Context at hand.
 */
public class App extends Application {

	private static App sInstance;

	public App() {
		// Set in the constructor, before onCreate, so getInstance works for code that runs while
		// the application is still being set up.
		sInstance = this;
	}

	public static App getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only debuggable builds get StrictMode. Its violations are logged and never crash the
		// app.
		if (isIDEBuild()) {
			initStrictMode();
		}
	}

	/**
	 * True for a debuggable build, such as one run from the IDE.
	 */
	public static boolean isIDEBuild() {
		// Reads sInstance, so calling this before an App is constructed throws
		// NullPointerException.
		return (sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Version name from the manifest, or an empty string when it cannot be read.
	 */
	public static String getAppVersionName() {
		try {
			String name = sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
			// versionName may be absent from the manifest. Callers always get a non-null string.
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	protected void initStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}
}
