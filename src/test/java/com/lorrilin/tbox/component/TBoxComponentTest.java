/*
 * Checks the static registry in TBoxComponent directly. It covers the fallback actions used before
 * init, duplicate listener adds that are ignored, the total mileage cached even with no listeners,
 * and the InitParams profile chosen by the email account flag. All static state is reset after
 * each test so no test depends on another's order.
 */
package com.lorrilin.tbox.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorrilin.data.oem.security.bean.TBoxInfo;
import com.lorrilin.tbox.component.imp.BleMsgListener;
import com.lorrilin.tbox.component.imp.OnTBoxInfoChangeListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleConnectionManager;

/**
 * The T-Box core's registry rules: host fallbacks before init, listeners told once each, the
 * mileage cached before listeners are asked, and the feature profile the host picks.
 */
public class TBoxComponentTest {

    @After
    public void reset() {
        // Restores the state the first test expects: no host actions, no listener lists, no init
        // params, and no email account.
        TBoxComponent.init(null, null, null, null);
        TBoxComponent.bleMsgListeners = null;
        TBoxComponent.tboxInfoChangeListeners = null;
        TBoxComponent.setInitParams(null);
        BleConnectionManager.setEmailAccount(false);
    }

    @Test
    public void beforeInitTheFallbacksKeepFeaturesOff() {
        // Before init, the fallbacks report no bond, no custom sound, no API and no location
        // permission.
        assertFalse(TBoxComponent.getCenterControlAction().isDeviceBond("sn"));
        assertFalse(TBoxComponent.getCenterControlAction().isSupportSoundCustom());
        assertNull(TBoxComponent.getIHttp().getSelfTBoxApi());
        assertFalse(TBoxComponent.getPermissionCallback().checkLocationPermission(null));
        // WeChat warnings are the one fallback that answers yes.
        assertTrue(TBoxComponent.getPageAction().supportWechatWarning());
    }

    @Test
    public void aListenerAddedTwiceGetsEachMessageOnceAndNoneAfterRemoval() throws Exception {
        List<String> got = new ArrayList<>();
        BleMsgListener l = data -> got.add(data.optString("cmd"));
        TBoxComponent.addBleMsgListener(l);
        // The second add of the same listener is ignored, so one message reaches it once.
        TBoxComponent.addBleMsgListener(l);
        TBoxComponent.onReceivedBleMsg(new JSONObject().put("cmd", "key"));
        assertEquals(1, got.size());
        TBoxComponent.removeBleMsgListener(l);
        TBoxComponent.onReceivedBleMsg(new JSONObject().put("cmd", "key"));
        assertEquals(1, got.size());
    }

    @Test
    public void infoChangeCachesMileageEvenWithoutListenersThenTellsThem() {
        TBoxInfo info = new Gson().fromJson("{\"total_mileage\":1234.5}", TBoxInfo.class);
        // The mileage is cached even though no listener is registered, which the assertion on
        // TOTAL_MILEAGE shows.
        TBoxComponent.onOnTBoxInfoChangeListener(info);
        assertEquals(1234.5f, TBoxComponent.TOTAL_MILEAGE, 0f);
        List<TBoxInfo> told = new ArrayList<>();
        OnTBoxInfoChangeListener l = told::add;
        TBoxComponent.addOnTBoxInfoChangeListener(l);
        TBoxComponent.addOnTBoxInfoChangeListener(l);
        TBoxComponent.onOnTBoxInfoChangeListener(info);
        assertEquals(1, told.size());
    }

    @Test
    public void profiles() {
        // Even after setInitParams(null), getInitParams returns a full profile with 5 authorised
        // users, custom audio, and 2 distance entries.
        InitParams full = TBoxComponent.getInitParams();
        assertNotNull(full);
        assertEquals(5, full.getAuthorityUserCount());
        assertTrue(full.isCustomAudio());
        assertEquals(2, full.getDistanceEntities().size());

        // With the email flag set, gloableBuild gives the email account type, 2 authorised users,
        // no map, and 1 distance entry.
        BleConnectionManager.setEmailAccount(true);
        InitParams global = new InitParams.Builder().gloableBuild();
        assertEquals(InitParams.TYPE_USER_ACCOUNT_EMAIL, global.getAccountType());
        assertEquals(2, global.getAuthorityUserCount());
        assertFalse(global.isUserShowMap());
        assertEquals(1, global.getDistanceEntities().size());
    }
}
