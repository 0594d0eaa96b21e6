package com.cytefen.thinkride.ft.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytefen.thinkride.manager.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.backend.Store;
import unnamed.GlobalData;
import unnamed.ReleaseServerHost;

/**
 * The home part's tests run in the real app (SqApplication) against the backend stand-in, which the
 * server URL setting points at, with a user logged in the way AccountManager.login stores one.
 */
public final class HomeTestHost {

    public final BackendServer server;
    public final Store.Account account;

    public HomeTestHost(String nickname) throws Exception {
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        account = server.store.addAccount("13800000002", "secret");
        PreferencesManager.saveNickName(nickname);
        GlobalData.getAccount().load();
        GlobalData.getAccount().login(String.valueOf(account.id), account.mobile, server.store.newToken(account));
    }

    public void stop() {
        GlobalData.getAccount().reset();
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clazz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (replies come on the server's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
