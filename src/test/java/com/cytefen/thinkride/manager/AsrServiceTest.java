/*
 * Starts the voice assistant service the way the app does, then checks its response to speech
 * after the microphone permission is revoked. A phrase that contains the saved assistant name
 * shows the microphone permission dialog, and other speech does not. The speech engine is fed text
 * with hear(), and the main looper is idled so the results reach the service. tearDown destroys
 * the service, then releases the recognizer and the SDK in that order.
 */
package com.cytefen.thinkride.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.speech.StandInSpeechEngine;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.settings.voice.VoiceAssistantActivity;
import com.cytefen.thinkride.sdk.SQSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GlobalData;
import unnamed.RecognizerHelper;

/**
 * The voice assistant's service listens for the assistant's name; said while the microphone
 * permission has been taken back, it asks for the permission on the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AsrServiceTest {

    private ServiceController<AsrService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        RecognizerHelper.release();
        // the app's exit: the SDK (and the assistant it made for this app) goes, so the next test's app starts it afresh
        SQSdk.release();
    }

    @Test
    public void theAssistantsNameWakesItAndAsksForTheMicrophone() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first so the recognizer can start; it is revoked only after
        // the service reports ready.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreferencesManager.saveVoiceAssistantName("Lumo");
        // The assistant screen is in front so the dialog has a screen to show on; its getString
        // also gives the expected title.
        VoiceAssistantActivity page = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();

        // startAsrService only records a start intent under Robolectric, so the test builds the
        // service from that intent.
        GlobalData.getInstance().startAsrService();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AsrService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) delivers the start with no flags and start id 1.
        controller = Robolectric.buildService(AsrService.class, start).create().startCommand(0, 1);
        assertTrue("recognizer listening", controller.get().ready);

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // A phrase without the assistant's name must not show a dialog, even though the permission
        // is missing.
        StandInSpeechEngine.hear("hello there");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        StandInSpeechEngine.hear("hey Lumo");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        TextView title = asked.findViewById(R.id.tv_title);
        // The title is checked for null, so a dialog without tv_title fails the equality instead
        // of throwing.
        assertEquals(page.getString(R.string.turn_on_microphone_permission), title == null ? null : title.getText().toString());
    }
}
