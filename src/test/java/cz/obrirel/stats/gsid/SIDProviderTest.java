/*
 * Checks that a SIDProvider started with nothing stored reports onSidNotAvailable to an added
 * listener.
 */
package cz.obrirel.stats.gsid;

import static cz.obrirel.sauto.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SIDProviderTest {

    @Test
    public void listenersAreToldWhenNoSidIsStoredOrObtained() {
        SIDProvider provider = new SIDProvider(RuntimeEnvironment.getApplication());
        AtomicBoolean notAvailable = new AtomicBoolean();
        provider.addSidListener(new SIDListener() {
            @Override
            public void onSidLoaded(SID sid) {
            }

            @Override
            public void onSidNotAvailable() {
                notAvailable.set(true);
            }

            @Override
            public void onSidError(Exception exception) {
            }
        });
        provider.start();
        // Advances the main looper's clock by 3 seconds so delayed main-thread work runs.
        // waitUntil then covers work done on other threads; only the not-available callback is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(notAvailable::get);
    }
}
