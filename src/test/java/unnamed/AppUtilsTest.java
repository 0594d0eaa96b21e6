package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

    @Test
    public void aLandscapeOrPortraitContextHasTheScreenSizeInDp() {
        // Its own Resources, so the application's stay as they are.
        Context base = RuntimeEnvironment.getApplication().createConfigurationContext(new Configuration());

        Configuration configuration = AppUtils.createLandscapeContext(base, 480, 1920, 1080)
                .getResources().getConfiguration();

        assertEquals(640, configuration.screenWidthDp);
        assertEquals(360, configuration.screenHeightDp);
        Context portraitBase = RuntimeEnvironment.getApplication().createConfigurationContext(new Configuration());
        assertEquals(360, AppUtils.createPortraitContext(portraitBase, 480, 1080, 1920)
                .getResources().getConfiguration().screenWidthDp);
    }

    @Test
    public void aLandscapeContextLeavesTheApplicationsConfigurationAsItIs() {
        Context app = RuntimeEnvironment.getApplication();
        int widthDp = app.getResources().getConfiguration().screenWidthDp;

        Context landscape = AppUtils.createLandscapeContext(app, 480, 1920, 1080);

        assertEquals(640, landscape.getResources().getConfiguration().screenWidthDp);
        assertEquals(widthDp, app.getResources().getConfiguration().screenWidthDp);
    }
}
