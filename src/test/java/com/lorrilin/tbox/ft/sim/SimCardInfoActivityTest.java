package com.lorrilin.tbox.ft.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorrilin.data.entity.mall.SimCard;
import com.lorrilin.data.entity.tbox.SmartServicePackInfo;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.ft.sim.manager.SimCardManager;
import com.lorrilin.tbox.ft.sim.manager.SimInfoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BleConnectionManager;
import unnamed.DeviceInfo;
import unnamed.NullDeviceManager;
import unnamed.SqDevice;

/** The SIM screen, opened as Home opens it once the card is loaded, shows the card the cloud has and the plans on sale, one of which is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimCardInfoActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        SimCardManager.simCardMap.clear();
        SqDevice device = new SqDevice();
        device.setTuc(TBoxTestHost.UUID);
        device.setModel("TB1");
        BleConnectionManager.deviceBridge = new NullDeviceManager() {
            @Override
            public DeviceInfo getCurrentDbSqDevice() {
                return device;
            }
        };
    }

    @After
    public void tearDown() {
        host.stop();
        SimCardManager.simCardMap.clear();
        BleConnectionManager.deviceBridge = null;
    }

    /** Loads the vehicle's card as Home does, until it is ready. */
    private static void loadCard() throws Exception {
        AtomicBoolean ready = new AtomicBoolean();
        SimCardManager.querySimInfoDomestic(null, TBoxTestHost.UUID, true, new SimInfoListener() {
            @Override
            public void onSimInfoReady() {
                ready.set(true);
            }

            @Override
            public void onSimInfoError(int errorCode, String errorMessage) {
            }
        });
        TBoxTestHost.waitFor(ready::get);
    }

    @Test
    public void withNoCardKnownTheLoadingEndsOnACardWithoutIccid() throws Exception {
        loadCard();
        // the home hides its loading here and, with no ICCID, says the card info is wrong
        assertEquals("", SimCardManager.getSimCard(TBoxTestHost.UUID).getIccid());
        assertEquals(false, SimCardManager.getSimCard(TBoxTestHost.UUID).isTestCard());
    }

    @Test
    public void showsTheCardFromTheCloud() throws Exception {
        host.server.tbox.vehicle(TBoxTestHost.UUID).sim.put("iccid", "89860012345678901234");
        host.server.tbox.vehicle(TBoxTestHost.UUID).sim.put("expire_date", "2027-06-30");
        host.server.tbox.vehicle(TBoxTestHost.UUID).sim.put("status", "1");
        JsonObject renewal = new JsonObject();
        renewal.addProperty("product_id", "SIM-12M");
        renewal.addProperty("title", "12 months");
        renewal.addProperty("price", "99.00");
        renewal.addProperty("type", SimCardInfoActivity.SIM_FLOW_CATE);
        host.server.tbox.simRenewals.add(renewal);
        JsonObject pack = renewal.deepCopy();
        pack.addProperty("product_id", "SIM-5G");
        host.server.tbox.simPackages.add(pack);
        loadCard();

        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SimCardInfoActivity.start(home, TBoxTestHost.UUID, null);
        Intent open = shadowOf(home).getNextStartedActivity();
        SimCardInfoActivity sim = Robolectric.buildActivity(SimCardInfoActivity.class, open).setup().get();
        assertEquals("89860012345678901234", sim.iccid);
        assertEquals(app.getString(R.string.sim_card_info_text, "89860012345678901234", "2027-06-30"),
                sim.simInfoText.getText().toString());

        // a renewal package picked from the plans on sale
        TBoxTestHost.waitFor(() -> sim.renewAdapter.getItemCount() == 1 && sim.superpositionAdapter.getItemCount() == 1);
        sim.renewListView.measure(0, 0);
        sim.renewListView.layout(0, 0, 1080, 1920);
        sim.renewListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("SIM-12M", sim.selectedPackage.getProductId());
        assertEquals(View.VISIBLE, sim.detailLayout.getVisibility());
    }

    @Test
    public void theCardKeepsItsTipAndServicePackageAsAParcel() throws Exception {
        host.server.tbox.vehicle(TBoxTestHost.UUID).sim.put("iccid", "89860012345678901234");
        host.server.tbox.vehicle(TBoxTestHost.UUID).sim.put("tip_msg", "Test data ends soon");
        loadCard();
        SimCard card = SimCardManager.getSimCard(TBoxTestHost.UUID);
        card.setSmartServicePackInfo(new SmartServicePackInfo());
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SimCard passed = SimCard.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Test data ends soon", passed.getTipMsg());
        assertNotNull(passed.getSmartServicePackInfo());
    }
}
