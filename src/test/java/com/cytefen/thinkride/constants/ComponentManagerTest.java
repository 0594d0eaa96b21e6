/*
 * Checks two links the T-Box module gets from the app. Its HTTP base URL follows the
 * ReleaseServerHost system property set just before the call. Its permission-check page action
 * starts CheckPermissionsActivity from whatever activity it is handed.
 */
package com.cytefen.thinkride.constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cytefen.thinkride.ft.home.mine.permission.CheckPermissionsActivity;
import com.lorrilin.tbox.component.TBoxComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReleaseServerHost;

/**
 * The app's start wires the T-Box module to the app: its HTTP side follows the app's server
 * setting and its page requests open the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    @After
    public void tearDown() {
        // Clears the property so the address does not carry into later tests in the same JVM.
        System.clearProperty(ReleaseServerHost.PROPERTY);
    }

    @Test
    public void tboxModuleUsesTheAppsServerAndScreens() {
        // Nothing connects to this address; it only has to come back unchanged from getBaseUrl.
        System.setProperty(ReleaseServerHost.PROPERTY, "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/", TBoxComponent.getIHttp().getBaseUrl());

        // A plain Activity serves as the caller, and the started intent is read from that
        // activity's own shadow.
        Activity tboxScreen = Robolectric.buildActivity(Activity.class).setup().get();
        TBoxComponent.getPageAction().toCheckPermissActivity(tboxScreen);
        assertEquals(CheckPermissionsActivity.class.getName(),
                shadowOf(tboxScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
