/*
 * Sets up a linked flexible screen for tests. link leaves one saved device in the table and
 * reloads the connect helper's list. It then connects an LedScreen over the shadowed GATT and
 * waits until the link is really up before selecting it. Each step acts on the state the one
 * before it leaves.
 */
package com.lorrilin.flexiblescreen;

import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.lorrilin.tbox.TBoxTestHost;

import standin.device.LedScreen;
import standin.device.LedScreenGatt;
import standin.device.VehicleUnitGatt;
import unnamed.ConnectHelper;
import unnamed.GlobalData;
import unnamed.SqDevice;

/**
 * The flexible-screen tests' start: a rider who agreed to the terms has a 64x32 screen saved (in
 * the riding scene, 1), which the rider links (its stand-in behind the Bluetooth shadows) and
 * selects. {@link #release} drops the link and the saved device.
 */
public final class FlexScreenLink {
    public static final String MAC = "AA:BB:CC:00:04:01";

    private FlexScreenLink() {
    }

    public static LedScreen link() throws Exception {
        // Bluetooth is turned on before any connect attempt.
        VehicleUnitGatt.bluetoothOn();
        SqDevice saved = new SqDevice();
        saved.setMac(MAC);
        saved.setName("Flex");
        saved.setEcologyType(4);
        saved.setSize("64*32");
        saved.setUseScene(1);
        saved.setActivationStatus(1);
        // Clearing the table first leaves this screen as the only saved device.
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(saved);
        // Reloads, so the helper knows the row just written before connecting to it.
        ConnectHelper.getInstance().refreshDeviceList();
        LedScreen screen = new LedScreen(MAC);
        ConnectHelper.getInstance().connectDevice(LedScreenGatt.attach(screen), 4, true, false, false, 0);
        // The connection is reported later than connectDevice returns, so switchDevice runs only
        // once the link is up.
        TBoxTestHost.waitFor(() -> ConnectHelper.getInstance().isActuallyConnected(MAC));
        ConnectHelper.getInstance().switchDevice(MAC, false);
        return screen;
    }

    public static void release() {
        HomeTestHost.dropUnits();
    }
}
