/*
 * Checks that Robolectric builds the application class named in the manifest, ProjectApp.
 */
package cz.obrirel.sauto.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.inmite.android.fw.App;

@RunWith(RobolectricTestRunner.class)
public class ProjectAppTest {

    @Test
    public void applicationComesFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProjectApp);
        // Identity, not equality: App's constructor stores this very instance for getInstance.
        assertTrue(App.getInstance() == RuntimeEnvironment.getApplication());
    }
}
