/*
 * Robolectric tests of the push flow against the API server from AppTestSupport. They cover device
 * registration and token sending on launch, after an update and on refresh. They also cover the
 * notifications PushNotificationService posts for messages naming one or several saved searches,
 * and where a tap leads. Messages and refreshes reach the service as start commands built with
 * Robolectric. Each step then polls with waitUntil, since API calls finish in the background while
 * the main looper runs.
 */
package cz.obrirel.sauto.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.ApiServer;
import cz.obrirel.sauto.AppTestSupport;
import cz.obrirel.sauto.activity.MainActivity;
import cz.obrirel.sauto.activity.RouterActivity;
import cz.obrirel.sauto.api.model.Key;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.api.request.db.SaveFilterRequest;
import cz.obrirel.sauto.api.request.db.SavePushIdRequest;
import cz.obrirel.sauto.api.response.DbResponse;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;
import cz.obrirel.sauto.api.response.Response;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.AppSettingsService;
import cz.obrirel.sauto.util.Utils;
import eu.inmite.android.fw.SL;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Each test gets a new application; SL clears its services when the application changes, so
     * services start fresh too.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void startRegistersDeviceAndReSendsTokenAfterUpdate() throws Exception {
        // The server lives for the whole JVM, so it may already hold data from earlier tests.
        ApiServer server = AppTestSupport.server();
        AppSettingsService settings = SL.get(mApp, AppSettingsService.class);
        AppTestSupport.launch();
        // Launching registers the device in the background; a non-empty hash marks that
        // registration finished.
        AppTestSupport.waitUntil(() -> !settings.getDeviceHash().isEmpty());
        String hash = settings.getDeviceHash();
        // The server must hold the token stored on the device under that device's hash.
        assertEquals(settings.getGcmRegId(), server.token(hash));

        // an older version was stored before the update; the messaging token changed with it
        settings.setAppVersion(Utils.getAppVersion(mApp) - 1);
        // commit writes synchronously, so the new token is in place before the launch below.
        mApp.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
                .putString("token", "token-after-update").commit();
        AppTestSupport.launch();
        // The new token must reach the server under the same hash, with no new registration, and
        // the stored version must be brought up to date.
        AppTestSupport.waitUntil(() -> "token-after-update".equals(server.token(hash)));
        assertEquals(hash, settings.getDeviceHash());
        assertFalse(settings.isAppVersionChanged());

        // a token refreshed without an update is sent for the same device too
        mApp.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
                .putString("token", "token-refreshed").commit();
        // Creates the service and gives it a start command with the NEW_TOKEN action and the token
        // extra.
        Robolectric.buildService(PushNotificationService.class, new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .putExtra("token", "token-refreshed")).create().startCommand(0, 1);
        AppTestSupport.waitUntil(() -> "token-refreshed".equals(server.token(hash)));
        assertEquals(hash, settings.getDeviceHash());
    }

    @Test
    public void pushForSavedSearchOpensItsResults() throws Exception {
        AppTestSupport.server();
        // Push ids 77 and 78 are the ids the messages below name.
        saveSearch("Toyota", "101", 77);
        saveSearch("Škoda", "93", 78);
        Notification notification = receive("77", "4", "Toyota: 4 nové inzeráty");
        // a later push for the other search gets its own notification and leaves the first one's tap alone
        Notification later = receive("78", "2", "Škoda: 2 nové inzeráty");
        // Two notifications means each search posts under its own id instead of replacing a shared
        // one.
        assertEquals(2, shadowOf(notificationManager()).size());
        assertEquals(78, shadowOf(later.contentIntent).getSavedIntent().getIntExtra("filter_push_id", 0));

        assertEquals(NotificationChannelType.CHANNEL_PUSH.getRegisteredChannelId(mApp), notification.getChannelId());
        assertEquals("Toyota: 4 nové inzeráty", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what a tap would start; building MainActivity with it repeats the
        // tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // MainActivity starts the results screen only after its own work, so the test waits for a
        // started activity first.
        AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity results = AppTestSupport.next(main, RouterActivity.class);
        // Seeing Toyota and no Škoda shows the first tap still leads to search 77 after the push
        // for 78.
        AppTestSupport.waitUntil(() -> AppTestSupport.texts(results.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("Toyota")));
        List<String> shown = AppTestSupport.texts(results.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Škoda")));
    }

    @Test
    public void pushForTwoSearchesPostsOneNotificationOpeningHome() {
        // Ids and counts for two searches arrive in one message, separated by ';'.
        Notification notification = receive("77;78", "4;2", "2 hledání mají nové inzeráty");

        // One notification only, found by receive under the first id, 77.
        assertEquals(1, shadowOf(notificationManager()).size());
        assertEquals("2 hledání mají nové inzeráty", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap is tied to no single search.
        assertFalse(tap.hasExtra("filter_push_id"));
    }

    /** Saves a manufacturer search locally with its push id, as the save-search flow does. */
    private void saveSearch(String name, String manufacturerId, int pushId) {
        // The search has one key, manufacturer_id with the given id, and no values under it.
        Key key = new Key(manufacturerId);
        key.setFilterKey("manufacturer_id");
        key.setName(name);
        Map<Key, Set<Value>> attr = new HashMap<>();
        attr.put(key, new LinkedHashSet<>());
        HomePageSearchesResponse.SearchItem item = new HomePageSearchesResponse.SearchItem();
        item.setName(name);
        item.setAttr(attr);
        ApiService api = SL.get(mApp, ApiService.class);
        AtomicBoolean saved = new AtomicBoolean();
        // Saving the filter first gives item its id; the push-id request is nested in the callback
        // so that it links pushId to that id.
        api.callApi(new SaveFilterRequest(item), new ApiService.CallApiListener<DbResponse>() {
            @Override
            public void onApiCallResponse(DbResponse response) {
                api.callApi(new SavePushIdRequest(pushId, item.getId()), new ApiService.CallApiListener<Response>() {
                    @Override
                    public void onApiCallResponse(Response response) {
                        saved.set(true);
                    }
                });
            }
        });
        // Returns only once both calls have answered.
        AppTestSupport.waitUntil(saved::get);
    }

    /** Hands a message to the messaging service as the stand-in carries it; returns the notification posted under its first id. */
    private Notification receive(String ids, String counts, String alert) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("szn_filter_ids", ids)
                .putExtra("szn_new_advert_counts", counts)
                .putExtra("szn_alert", alert);
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
        // For "77;78" the notification is looked up under 77.
        int id = Integer.parseInt(ids.split(";")[0]);
        // Posting happens after the start command returns, so the notification is polled for.
        AppTestSupport.waitUntil(() -> shadowOf(notificationManager()).getNotification(id) != null);
        return shadowOf(notificationManager()).getNotification(id);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
