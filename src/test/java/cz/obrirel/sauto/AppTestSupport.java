package cz.obrirel.sauto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Shared by the tests and the start command: the API replacement on the port that
 * config_server_url names, launching activities and reading what a screen shows.
 */
public final class AppTestSupport {

    private static ApiServer sServer;

    private AppTestSupport() {
    }

    /** Starts the API replacement once per JVM, where config_server_url points. */
    public static synchronized ApiServer server() {
        if (sServer == null) {
            // 8085 must match the port in config_server_url. The server lives for the whole JVM
            // and is not reset between tests.
            sServer = ApiServer.start(8085);
        }
        return sServer;
    }

    /** Stops the API replacement; the next {@link #server()} starts it again. */
    public static synchronized void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Runs the main looper until the condition holds; background calls go on meanwhile. */
    public static void waitUntil(BooleanSupplier condition) {
        // 30 s limit. Each round first runs the main-thread tasks posted so far, then sleeps so
        // background threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while waiting is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the last startActivity call asked for, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also consumes the intent, so the next call sees the following
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher activity of the manifest, started as Android starts it. */
    public static Activity launch() throws ClassNotFoundException {
        // Follows the manifest's launcher entry, so this keeps working if the launcher activity
        // changes.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Texts of the shown TextViews (buttons included), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so the children of a GONE or INVISIBLE group are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out, so the list counts only views that show text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
