/*
 * Sets up the app for the home tests: the constructor starts the backend server, points the app at
 * its URL and logs in a fresh account. Static helpers save and drop units in the app's database,
 * link units through the Bluetooth shadows, launch activities and poll the main looper. stop
 * closes every screen that launch opened, then undoes the constructor in reverse order. The
 * launched list, ConnectHelper, GlobalData and EventBus all outlive each instance, so tests pair
 * each host with stop and dropUnits in tearDown.
 */
package com.cytefen.thinkride.ft.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytefen.thinkride.diff.RequestDeviceInfo;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.backend.BackendServer;
import standin.backend.Store;
import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.ReleaseServerHost;
import unnamed.SqDevice;

/**
 * The home part's tests run in the real app (SqApplication) against the backend stand-in, which the
 * server URL setting points at, with a user logged in the way AccountManager.login stores one.
 */
public final class HomeTestHost {

    /**
     * Owned by this host and stopped in stop; tests add products and read binds through it.
     */
    public final BackendServer server;
    public final Store.Account account;
    /**
     * Static so that the static launch can record screens; stop on any instance closes all of them
     * and clears the list.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    public HomeTestHost(String nickname) throws Exception {
        // Runs first, so the login's events and those of later screens reach the main thread.
        freeMainPoster();
        server = new BackendServer().start(0);
        // The app reads its server URL from this property, and stop clears it again.
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
        account = server.store.addAccount("13800000002", "secret");
        PreferencesManager.saveNickName(nickname);
        // The account is loaded before login, and login gets the account id as text, its mobile
        // number and a token issued by the store.
        GlobalData.getAccount().load();
        GlobalData.getAccount().login(String.valueOf(account.id), account.mobile, server.store.newToken(account));
    }

    /**
     * The app's EventBus outlives each test's main looper: a main-thread event whose looper message
     * an earlier test dropped leaves its poster marked busy, and no later event reaches the main thread.
     */
    public static void freeMainPoster() {
        try {
            // EventBus keeps its main-thread poster in the private mainThreadPoster field and the
            // poster's busy flag in handlerActive; clearing the flag lets the next post schedule a
            // looper message again. If either field is missing, the test fails with an
            // AssertionError.
            java.lang.reflect.Field posterField = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(org.greenrobot.eventbus.EventBus.getDefault());
            java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.setBoolean(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Also closes the screens {@link #launch} opened, so their EventBus subscribers don't answer later tests. */
    public void stop() {
        for (ActivityController<?> screen : LAUNCHED) {
            // Screens built under an earlier test's application, and screens already destroyed,
            // are skipped; the rest go through pause, stop and destroy.
            if (screen.get().getApplication() == RuntimeEnvironment.getApplication() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
        // After the screens close, the SDK is released, the account reset and the URL property
        // cleared, and the server is stopped last.
        com.cytefen.thinkride.sdk.SQSdk.release();
        GlobalData.getAccount().reset();
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    /**
     * A unit model the rider linked before, known with its functions (JSON) as the home loads it
     * for the unit at {@code mac}: the server holds the product, and the app has fetched it.
     */
    public void knownModel(String mac, String vehicle, String module, String functions) throws InterruptedException {
        JsonObject product = new JsonObject();
        product.addProperty("function", functions);
        // The product is keyed by vehicle and module version, which callers set to match on the
        // saved unit record.
        server.products.add(vehicle, module, product);
        AtomicBoolean loaded = new AtomicBoolean();
        // Fetches the device info the way the home does, tagged "home"; the callback marks the
        // fetch done and returns true, and waitFor polls that flag.
        RequestDeviceInfo.fetchDeviceInfo(mac, "", vehicle, module, 0, info -> {
            loaded.set(true);
            return true;
        }, "home");
        waitFor(loaded::get);
    }

    /**
     * Saves a unit the rider linked before, activated and certified (the start's device load drops
     * uncertified devices), with what {@code more} sets, and reloads the app's device list.
     */
    public static void saveUnit(String mac, String tuc, Consumer<SqDevice> more) {
        SqDevice device = new SqDevice();
        device.setMac(mac);
        device.setTuc(tuc);
        // Both flags are set to 1 because the start's device load drops uncertified devices; more
        // runs afterwards, so callers can still change any field.
        device.setActivationStatus(1);
        device.setIsItCertified(1);
        more.accept(device);
        // The device is saved through the app's DAO, and refreshDeviceList makes ConnectHelper
        // read the list again.
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(device);
        ConnectHelper.getInstance().refreshDeviceList();
    }

    /** Links the unit (behind the Bluetooth shadows) as the app links a saved one, until its data link is up. */
    public static VehicleUnit link(VehicleUnit unit) throws InterruptedException {
        // VehicleUnitGatt.attach gives the app a Bluetooth device for the unit; the method returns
        // only once ConnectHelper reports a data link for the unit's MAC.
        ConnectHelper.getInstance().connectDevice(VehicleUnitGatt.attach(unit), 0, true, false, false, 0);
        waitFor(() -> ConnectHelper.getInstance().isDataConnected(unit.mac));
        return unit;
    }

    /** Drops the links and the saved devices, and reloads the app's (now empty) device list. */
    public static void dropUnits() {
        // Links are released before the records are deleted, and the list is refreshed last so
        // ConnectHelper holds no device.
        ConnectHelper.getInstance().releaseAll();
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        ConnectHelper.getInstance().refreshDeviceList();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The activity class comes from the intent's component, so the intent must name one
            // explicitly; an unknown class fails the test.
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(clazz, intent).setup();
            // Recorded so that stop closes it.
            LAUNCHED.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStarted() {
        // Pops the next activity started from the application, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (replies come on the server's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in all,
        // because replies arrive on other threads and post to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle after the loop, so a reply posted during the final sleep is handled before
        // the condition is checked for the last time.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
