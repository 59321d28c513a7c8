/*
 * Tests WAStatsClient against a local HttpServer. setUp starts a receiver on a free port whose
 * /hit handler queues each request body and answers with mStatus, and client() points a WAConfig
 * at it. The tests log events or change the status or the simulated network, then read bodies from
 * the queue or the request count from a fresh WARequestStorage.
 */
package cz.obrirel.stats.wastatsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cz.obrirel.sauto.stats.SautoStatEvents;

/** Hits of the analytics client, sent to a local receiver instead of the analytics host. */
@RunWith(RobolectricTestRunner.class)
public class WAStatsClientTest {

    /**
     * Filled on the server's threads and drained by the test thread.
     */
    private final BlockingQueue<String> mBodies = new LinkedBlockingQueue<>();
    /**
     * Written by the tests and read by the handler on a server thread, so it is volatile; a change
     * applies from the next request on.
     */
    private volatile int mStatus = 200;
    private HttpServer mReceiver;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mReceiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mReceiver.createContext("/hit", exchange -> {
            mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(mStatus, -1);
            exchange.close();
        });
        mReceiver.start();
    }

    @After
    public void tearDown() {
        mReceiver.stop(0);
    }

    /**
     * Only the tracking and app-visible flags vary. "test" is the name the batch body is expected
     * to carry as app.
     */
    private WAStatsClient client(boolean enableTracking, boolean sendAppVisibleEvent) {
        Host host = new Host.Custom("http://127.0.0.1:" + mReceiver.getAddress().getPort() + "/hit");
        return new WAStatsClient(mApp, new WAConfig("test", host, 3000, 3000, 1, false, "ua",
                false, false, enableTracking, sendAppVisibleEvent, false));
    }

    /**
     * Waits up to 10 seconds; null means no request arrived.
     */
    private String nextBody() throws InterruptedException {
        return mBodies.poll(10, TimeUnit.SECONDS);
    }

    private static void waitForStoredCount(WARequestStorage storage, int count) throws InterruptedException {
        // Polls at most 100 times with 50 ms pauses, about 5 seconds, before the final assert
        // reports the count seen.
        for (int i = 0; i < 100 && storage.getRequestCount() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, storage.getRequestCount());
    }

    @Test
    public void eventIsStoredAndPostedAsBatchJson() throws Exception {
        client(true, false).logEvent(SautoStatEvents.createOpeningAdvert(
                "5625673", "Octavia", "2019", "85000", "389000", "Benzín", "Kombi", "110"), true);
        String body = nextBody();
        assertTrue(body, body.startsWith("{") && body.contains("\"app\":\"test\""));
        assertTrue(body, body.contains("\"actions\":[") && body.contains("OtevreniInzeratu")
                && body.contains("5625673"));
        // A new storage on the same application reads the persisted requests, so 0 means that a
        // successful send removed them.
        waitForStoredCount(new WARequestStorage(mApp), 0);
    }

    @Test
    public void failedSendKeepsTheRequestsForTheNextTry() throws Exception {
        WAStatsClient client = client(true, false);
        WARequestStorage storage = new WARequestStorage(mApp);
        mStatus = 500;
        client.logEvent(SautoStatEvents.createShowAdverts(), true);
        assertTrue(nextBody().contains("\"actions\":["));
        // The request was posted, but the 500 answer leaves it stored.
        waitForStoredCount(storage, 1);

        mStatus = 200;
        client.logEvent(SautoStatEvents.createFirstStartEvent(), true);
        String retried = nextBody();
        // Counts occurrences by splitting: two events give three pieces, so 2 means the stored
        // event went out again with the new one. The limit -1 keeps a trailing empty piece when
        // the marker ends the body.
        assertEquals(retried, 2, retried.split("\"action\":\"event\"", -1).length - 1);
        waitForStoredCount(storage, 0);
    }

    @Test
    public void withTrackingOffOnlyTheAppVisibleEventIsSent() throws Exception {
        WAStatsClient client = client(false, true);
        client.onResume();
        client.logEvent(SautoStatEvents.createShowAdverts(), true);
        client.onPause();
        // The real sleep lets background work run, and idle then runs whatever is queued on the
        // main looper. The one body must hold the session start and no event, and no second body
        // may follow.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        String body = nextBody();
        assertTrue(body, body.contains("start_session"));
        assertFalse(body, body.contains("\"action\":\"event\""));
        assertNull(mBodies.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void locationIsNotWrittenToTheLogWithDebugOff() {
        Location location = new Location("gps");
        location.setLatitude(50.08);
        location.setLongitude(14.42);
        client(true, false).onLocationChanged(location);
        // An empty log for this tag means the location change wrote nothing there.
        assertTrue(ShadowLog.getLogsForTag("WAStats:Client").isEmpty());
    }

    @Test
    public void sendingResumesWhenTheNetworkReturns() throws Exception {
        WAStatsClient client = client(true, false);
        ShadowConnectivityManager network = shadowOf(mApp.getSystemService(ConnectivityManager.class));
        // A null active network simulates being offline, so no event may be posted within a
        // second.
        network.setActiveNetworkInfo(null);
        client.onResume();
        client.logEvent(SautoStatEvents.createShowAdverts(), true);
        assertNull(mBodies.poll(1, TimeUnit.SECONDS));

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected Wi-Fi info plus the connectivity broadcast, delivered when the main looper is
        // idled, must trigger the held send.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        String body = nextBody();
        assertTrue(String.valueOf(body), body != null && body.contains("\"action\":\"event\""));
    }
}
