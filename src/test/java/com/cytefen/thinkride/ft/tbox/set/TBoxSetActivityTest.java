/*
 * Drives the T-Box settings page in Robolectric against the host's backend. setUp stores one unit
 * in the device table with a serial, a TUC and the uc TB49, caches a function record under that
 * product code, and registers the TUC as owned by the logged-in account on the server. Each test
 * starts the page through its static start helper and launches the recorded intent, then waits for
 * the fence row to appear. It then picks the first entry of the remove dialog and checks that both
 * the server's owner map and the phone's connection list no longer hold the TUC. The two tests
 * differ only in the boolean passed to start.
 */
package com.cytefen.thinkride.ft.tbox.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.google.gson.Gson;
import com.lorrilin.data.DeviceFunction;
import com.lorrilin.data.DeviceFunctionManager;
import com.lorrilin.tbox.ft.tbox.fence.ElectronicFenceSetActivity;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ConnectHelper;
import unnamed.GlobalData;

/**
 * The T-Box settings of a vehicle bound to the user list its sub-pages (the fence among them);
 * "unbind and remove" unbinds it on the server, removes it from the phone and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TBoxSetActivityTest {

    // a T-Box record keeps its serial as its MAC (see ComponentManager.updateTBoxPioneerSn)
    private static final String SN = "TB0000000000049";
    /**
     * TUC is the key that the server's bind map and the connection list are queried by, and the
     * fence page receives it as its "tuc" extra.
     */
    private static final String TUC = "TUC0000000000049";

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Li");
        // Clearing the device table first means the later absence check on the TUC reflects only
        // the unit saved here.
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        // saveUnit takes the serial and TUC plus a callback that fills further fields before
        // saving; the uc set here matches the product code the function record is cached under
        // below.
        HomeTestHost.saveUnit(SN, TUC, device -> {
            device.setTBoxSn(SN);
            device.setUc("TB49");
        });
        // Gson fills t_box_source_type from its JSON field name; the product code is then set so
        // the record is cached under TB49, the unit's uc.
        DeviceFunction function = new Gson().fromJson("{\"t_box_source_type\":2}", DeviceFunction.class);
        function.setProductCode("TB49");
        DeviceFunctionManager.cacheFunction(function);
        // Making the account the owner of the TUC is what the checked bind switch reflects, and it
        // is the entry the removal assertions later expect to be gone.
        host.server.carBinds.owners.put(TUC, host.account.id);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Looks a row up by the page's own string for the resource id, so the match follows the
     * current locale.
     */
    private static QMUICommonListItemView item(TBoxSetActivity page, int title) {
        return find(page.listView, page.getString(title));
    }

    /**
     * Walks the view tree depth-first and returns the first QMUICommonListItemView whose trimmed
     * text equals text exactly, or null when no row matches; trimming keeps padding spaces in a
     * label from failing the match.
     */
    private static QMUICommonListItemView find(View view, String text) {
        if (view instanceof QMUICommonListItemView
                && ((QMUICommonListItemView) view).getText().toString().trim().equals(text)) {
            return (QMUICommonListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QMUICommonListItemView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void boundVehicleListsItsPagesAndIsUnboundAndRemoved() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TBoxSetActivity.start(home, SN, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        TBoxSetActivity page = HomeTestHost.launch(intent);
        // The list fills asynchronously, so the test polls until the fence row exists before
        // reading the switch or clicking rows.
        HomeTestHost.waitFor(() -> item(page, R.string.electronic_fence_settings) != null);
        assertTrue(page.bindSwitchItem.getSwitch().isChecked());

        item(page, R.string.electronic_fence_settings).performClick();
        // Robolectric records the started intent on the shadow instead of opening the fence page;
        // only its target class and "tuc" extra are checked.
        Intent fence = shadowOf(page).getNextStartedActivity();
        assertEquals(ElectronicFenceSetActivity.class.getName(), fence.getComponent().getClassName());
        assertEquals(TUC, fence.getStringExtra("tuc"));

        page.removeButton.performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0); // unbind and remove
        // Unbinding runs asynchronously, and the page finishing marks its end; only after that are
        // the server map and the local list read.
        HomeTestHost.waitFor(page::isFinishing);
        assertFalse(host.server.carBinds.owners.containsKey(TUC));
        assertNull(ConnectHelper.getInstance().findInListByTuc(TUC));
    }

    @Test
    public void inUseCarModeTheVehicleIsUnboundAndRemovedToo() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Same flow with the third start argument true; the removal must still reach both the
        // server and the local list.
        TBoxSetActivity.start(home, SN, true);
        TBoxSetActivity page = HomeTestHost.launch(shadowOf(home).getNextStartedActivity());
        HomeTestHost.waitFor(() -> item(page, R.string.electronic_fence_settings) != null);

        page.removeButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // unbind and remove
        HomeTestHost.waitFor(page::isFinishing);
        assertFalse(host.server.carBinds.owners.containsKey(TUC));
        assertNull(ConnectHelper.getInstance().findInListByTuc(TUC));
    }
}
