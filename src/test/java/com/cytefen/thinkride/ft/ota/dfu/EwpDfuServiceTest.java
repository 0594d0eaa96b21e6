package com.cytefen.thinkride.ft.ota.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.device.VehicleUnit;
import standin.device.VehicleUnitGatt;
import unnamed.DeviceConfig;

/**
 * The EWP DFU service is started with a firmware pack and the unit's address; a client
 * registered through its Messenger sees progress and the result, while the pack is split and the
 * images of the bank the unit does not run from are sent to the unit over BLE.
 */
@RunWith(RobolectricTestRunner.class)
public class EwpDfuServiceTest {
    private static final String MAC = "AA:BB:CC:00:00:24";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        DeviceConfig.release();
    }

    /** A 512-byte image header naming the image id, then the image. */
    private static byte[] block(int imageId, byte[] image) {
        byte[] b = new byte[512 + image.length];
        b[61] = (byte) imageId;
        b[62] = (byte) (imageId >> 8);
        System.arraycopy(image, 0, b, 512, image.length);
        return b;
    }

    /** Bit 1 of the low mask (bank 0), bits 129 and 130 of the high mask (bank 1). */
    private File pack(byte[]... blocks) throws Exception {
        int base = 72 + 12 * blocks.length;
        int length = base;
        for (byte[] b : blocks) {
            length += b.length;
        }
        byte[] file = new byte[length];
        file[40] = 0b10;
        file[56] = 0b110;
        int at = base;
        for (int i = 0; i < blocks.length; i++) {
            for (int k = 0; k < 4; k++) {
                file[76 + 12 * i + k] = (byte) (blocks[i].length >> (8 * k));
            }
            System.arraycopy(blocks[i], 0, file, at, blocks[i].length);
            at += blocks[i].length;
        }
        File f = tmp.newFile("pack.bin");
        Files.write(f.toPath(), file);
        return f;
    }

    @Test
    public void sendsTheOtherBanksImagesAndReportsProgressAndCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The unit runs from bank 0 and is linked over BLE; the upgrade has begun.
        VehicleUnit unit = new VehicleUnit(MAC, "SQ86001234560024");
        BluetoothDevice bt = VehicleUnitGatt.attach(unit);
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, bt);
        DeviceConfig.getInstance().setUpgrading(app, true);

        Random random = new Random(24);
        byte[] oldBoot = new byte[1000];
        byte[] newApp = new byte[9000];
        byte[] newBoot = new byte[3000];
        random.nextBytes(oldBoot);
        random.nextBytes(newApp);
        random.nextBytes(newBoot);
        File pack = pack(block(0x2791, oldBoot), block(0x27A5, newApp), block(0x2791, newBoot));

        // The client registers its Messenger (a first message with replyTo), then the service starts.
        List<Message> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        Intent intent = new Intent(app, EwpDfuService.class)
                .putExtra("pack_bin_path", pack.getAbsolutePath())
                .putExtra("single_mac", MAC);
        ServiceController<EwpDfuService> service = Robolectric.buildService(EwpDfuService.class, intent).create();
        Message hello = Message.obtain();
        hello.replyTo = client;
        new Messenger(service.get().onBind(intent)).send(hello);
        shadowOf(Looper.getMainLooper()).idle();
        service.startCommand(0, 1);

        for (int i = 0; i < 600 && replies.stream().noneMatch(m -> m.what == 3 || m.what == 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The user sees the transfer's progress and then that all is done, without an error.
        assertTrue(replies.stream().noneMatch(m -> m.what == 4));
        assertEquals(3, replies.get(replies.size() - 1).what);
        int ready = 0;
        while (replies.get(ready).what != 7) {
            ready++;
        }
        assertTrue(replies.subList(ready, replies.size()).stream().anyMatch(m -> m.what == 2
                && ((EwpDfuService.TotalProgressBean) m.obj).percent > 0));
        // The unit got bank 1's images whole, checked them and now runs from bank 1.
        assertEquals(2, unit.dfuInstalled.size());
        assertArrayEquals(newBoot, unit.dfuInstalled.get(0x2791));
        assertArrayEquals(newApp, unit.dfuInstalled.get(0x27A5));
        assertEquals(1, unit.activeBank);
    }

    @Test
    public void aCancelledUpgradeClosesItsLinkToTheUnit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice bt = VehicleUnitGatt.attach(new VehicleUnit(MAC, "SQ86001234560024"));
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, bt);
        DeviceConfig.getInstance().setUpgrading(app, true);
        File pack = pack(block(0x2791, new byte[1000]), block(0x27A5, new byte[9000]), block(0x2791, new byte[3000]));
        List<Integer> replies = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        Intent intent = new Intent(app, EwpDfuService.class)
                .putExtra("pack_bin_path", pack.getAbsolutePath())
                .putExtra("single_mac", MAC);
        ServiceController<EwpDfuService> service = Robolectric.buildService(EwpDfuService.class, intent).create();
        Messenger server = new Messenger(service.get().onBind(intent));
        Message hello = Message.obtain();
        hello.replyTo = client;
        server.send(hello);
        shadowOf(Looper.getMainLooper()).idle();
        service.startCommand(0, 1);
        for (int i = 0; i < 600 && !replies.contains(5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The user stops the upgrade once the unit is linked; the service goes.
        server.send(Message.obtain(null, EwpDfuService.MSG_CANCEL_DFU));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        assertTrue(shadowOf(service.get().dfuTransfer.gatt).isClosed());
    }
}
