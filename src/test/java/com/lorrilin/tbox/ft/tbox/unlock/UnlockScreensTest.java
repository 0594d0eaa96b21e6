/*
 * Opens both unlock activities from explicit intents under Robolectric. It checks only that each
 * starts without finishing, plus the smart-unlock screen's title.
 */
package com.lorrilin.tbox.ft.tbox.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two unlock screens open from their manifest entries; the smart-unlock one is titled,
 * the insensitive-unlock one shows an empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockScreensTest {

    @Test
    public void bothUnlockScreensOpenAndSmartUnlockIsTitled() {
        // setup runs create through resume. A screen that finished itself during those steps would
        // fail the isFinishing check.
        Activity smart = Robolectric.buildActivity(SmartUnlockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartUnlockActivity.class)).setup().get();
        assertEquals("智能解锁设置", smart.getTitle().toString());
        assertFalse(smart.isFinishing());

        // No title is checked here, only that the screen stays open.
        Activity insensitive = Robolectric.buildActivity(BluetoothInsensitiveUnlockingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BluetoothInsensitiveUnlockingActivity.class)).setup().get();
        assertFalse(insensitive.isFinishing());
    }
}
