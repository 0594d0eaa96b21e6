/*
 * Drives the launch path screen by screen under Robolectric. Each test builds an activity from a
 * class name, reads the intent it started from the application's shadow queue, and only then
 * starts that screen itself, so every hop is checked before it is taken. One test refuses consent
 * and takes basic mode. The other agrees and goes through the guide to the home frame. Both end by
 * restarting the boot page, which shows the choice was kept in the "sq_preferences" store. Every
 * built screen is recorded so the teardown can destroy those still alive.
 */
package com.cytefen.thinkride;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.PrivacyConsent;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a new user meets it, from the launcher. The screens are named, not imported, and
 * the tests run once the manifest names the app's Application (SqApplication): until compile-set
 * builds the start chain, the manifest leaves it out and these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * Compared against the running Application's class name in setup; a mismatch makes assumeTrue
     * skip every test instead of failing it.
     */
    static final String APPLICATION = "com.cytefen.thinkride.SqApplication";
    static final String BOOT = "com.cytefen.thinkride.ft.launcher.BootPageActivity";
    static final String PRIVACY = "com.cytefen.thinkride.ft.launcher.PrivacyActivity";
    static final String GUIDE = "com.cytefen.thinkride.flavor.bluestar.guide.GuideActivity";
    static final String FRAME = "com.cytefen.thinkride.ft.frame.SQFrameActivity";

    private Application app;
    /**
     * Every controller built by launch, in build order, for closeScreens to walk; JUnit makes a
     * new instance per test, so it starts empty each time.
     */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @Before
    public void appStarted() {
        app = RuntimeEnvironment.getApplication();
        // Runs before the assumption check, so it takes effect even in a run that is then skipped.
        PrivacyConsent.mapServiceUnbindable();
        assumeTrue("the manifest names " + APPLICATION + " once it is built", APPLICATION.equals(app.getClass().getName()));
    }

    /** Closes the screens: the home frame's EventBus subscribers would answer later tests' events under this test's app. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : launched) {
            // Screens already destroyed during the test are passed over; only live ones get pause,
            // stop and destroy, in that lifecycle order.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    @Test
    public void refusingConsentOffersBasicModeThatOpensHome() {
        start(BOOT);
        // The boot page only queues an intent; nextStarted pops it from the application's queue,
        // so each assertion consumes one start and the next call sees the following one.
        assertEquals(PRIVACY, nextStarted());

        Activity privacy = start(PRIVACY);
        privacy.findViewById(R.id.btn_refuse).performClick();
        // getLatestDialog gives the most recently created dialog in the process, so this is the
        // refusal dialog only because nothing else opened between the click and this read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_use_basic).performClick();
        assertEquals(FRAME, nextStarted());
        assertTrue(privacy.isFinishing());
        // These two flags, basic mode on and privacy still not agreed, are the state the restart
        // below begins from.
        assertTrue(prefs().getBoolean("basic_functional", false));
        assertFalse(prefs().getBoolean("key_agreed_privacy", false));

        // basic mode is kept: the next start goes home without asking again
        start(BOOT);
        assertEquals(FRAME, nextStarted());
    }

    @Test
    public void agreeingShowsTheGuideOnceThenTheHomeFrameWithItsTabs() {
        start(BOOT);
        assertEquals(PRIVACY, nextStarted());
        start(PRIVACY).findViewById(R.id.btn_agree).performClick();
        assertTrue(prefs().getBoolean("key_agreed_privacy", false));

        // this flavor has no guide of its own in BusinessUtil: the boot page routes to it
        assertEquals(BOOT, nextStarted());
        // The boot page started from itself is started again, now with consent stored.
        start(BOOT);
        assertEquals(GUIDE, nextStarted());

        start(GUIDE).findViewById(R.id.skip_tv).performClick();
        // Taken straight from the queue rather than through nextStarted because this intent is
        // launched as it is, keeping anything the guide put on it.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(FRAME, home.getComponent().getClassName());
        Activity frame = launch(home);
        // All three tabs must be visible; home starts selected and a click moves the selection to
        // mine.
        for (int tab : new int[]{R.id.tab_home, R.id.tab_mine, R.id.tab_mall}) {
            assertEquals(View.VISIBLE, frame.findViewById(tab).getVisibility());
        }
        assertTrue(frame.findViewById(R.id.tab_home).isSelected());
        frame.findViewById(R.id.tab_mine).performClick();
        assertTrue(frame.findViewById(R.id.tab_mine).isSelected());

        // a second start goes straight home
        start(BOOT);
        assertEquals(FRAME, nextStarted());
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the store the app writes, or both
        // flag reads return their false defaults.
        return app.getSharedPreferences("sq_preferences", 0);
    }

    private Activity start(String className) {
        // An explicit intent with only the class set, with no action, data or extras.
        return launch(new Intent().setClassName(app, className));
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) {
        try {
            // The class is loaded by name at run time, so a screen that cannot be found fails here
            // as an AssertionError instead of at compile time.
            Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the screen is fully
            // shown before the test touches its views.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(clazz, intent).setup();
            launched.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started, so assertEquals against a class name fails with a
        // readable message instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }
}
