/*
 * Sets the process name through ShadowApplication and checks that LocationChecker decides by that
 * name alone: the bare package name is the main process, and a name with a suffix after the colon
 * is not.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SQSdk.init sets the SDK up only where LocationChecker says it runs in the app's main process; the
 * Wi-Fi service's own process gets the inert DefaultSqSdk instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationCheckerTest {

    @Test
    public void sdkSetsUpInTheMainProcessOnly() {
        Application app = RuntimeEnvironment.getApplication();

        ShadowApplication.setProcessName(app.getPackageName());
        assertTrue(LocationChecker.check(app));

        // The ":wifi" suffix names a separate process, so isMainProcess and check must both refuse
        // it.
        ShadowApplication.setProcessName(app.getPackageName() + ":wifi");
        assertFalse(LocationChecker.isMainProcess(app));
        assertFalse(LocationChecker.check(app));
    }
}
