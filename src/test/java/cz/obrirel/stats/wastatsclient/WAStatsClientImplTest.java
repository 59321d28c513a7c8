package cz.obrirel.stats.wastatsclient;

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

/** The client with connectivity logging and debug output off, as the app configures it. */
@RunWith(RobolectricTestRunner.class)
public class WAStatsClientImplTest {

    private final BlockingQueue<String> mBodies = new LinkedBlockingQueue<>();
    private HttpServer mReceiver;
    private Application mApp;
    private WAStatsClient mClient;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mReceiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mReceiver.createContext("/hit", exchange -> {
            mBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        mReceiver.start();
        Host host = new Host.Custom("http://127.0.0.1:" + mReceiver.getAddress().getPort() + "/hit");
        mClient = new WAStatsClient(mApp, new WAConfig("test", host, 3000, 3000, 1, false, "ua",
                false, false, true, false, false));
    }

    @After
    public void tearDown() {
        mReceiver.stop(0);
    }

    @Test
    public void locationIsNotWrittenToTheLogWithDebugOff() {
        Location location = new Location("gps");
        location.setLatitude(50.08);
        location.setLongitude(14.42);
        mClient.onLocationChanged(location);
        assertTrue(ShadowLog.getLogsForTag("WAStats:Client").isEmpty());
    }

    @Test
    public void sendingResumesWhenTheNetworkReturns() throws Exception {
        ShadowConnectivityManager network = shadowOf(mApp.getSystemService(ConnectivityManager.class));
        network.setActiveNetworkInfo(null);
        mClient.onResume();
        mClient.logEvent(SautoStatEvents.createShowAdverts(), true);
        assertNull(mBodies.poll(1, TimeUnit.SECONDS));

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        String body = mBodies.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(body), body != null && body.contains("\"action\":\"event\""));
    }
}
