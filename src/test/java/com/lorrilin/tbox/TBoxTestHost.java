/*
 * Plays the host app for the T-Box module in tests. The constructor starts a BackendServer, adds
 * an account with a token, builds one Retrofit instance against the server, sets the static user
 * info and registers itself with TBoxComponent. stop undoes all three, so each test that creates a
 * host must call it. The API getters build clients from that Retrofit, the key methods append text
 * to keyRequests, and the device and location methods answer with fixed values or do nothing.
 * waitFor lets tests wait for replies that land on the main looper.
 */
package com.lorrilin.tbox;

import android.content.Context;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.lorrilin.tbox.centercontrol.authority.CurrentLocationListener;
import com.lorrilin.tbox.centercontrol.authority.adduser.LocationSearchResultListener;
import com.lorrilin.tbox.component.TBoxComponent;
import com.lorrilin.tbox.component.imp.CenterControlAction;
import com.lorrilin.tbox.component.imp.IHttp;
import com.lorrilin.tbox.ft.tbox.http.IGpsApi;
import com.lorrilin.tbox.ft.tbox.http.ITBoxApi;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;
import com.pelnorex.thinkride.base.BaseActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Headers;
import retrofit2.Retrofit;
import standin.backend.BackendServer;
import standin.backend.Store;
import unnamed.BleConnectionManager;
import unnamed.JsonConverterFactory;
import unnamed.RxCallAdapterFactory;
import unnamed.UserInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host app hands the T-Box module in a test: its HTTP clients pointed at the backend
 * stand-in, the logged-in user, and the selected vehicle. Records the key requests the module
 * asks the host to send to the vehicle.
 */
public class TBoxTestHost implements IHttp, CenterControlAction {

    /**
     * Returned by getCurrentUUID; tests link their device under this same key.
     */
    public static final String UUID = "TBOX0001";

    public final BackendServer server;
    public final Store.Account account;
    /**
     * Filled in call order, for example "state:1", "distance:5", "disconnect"; it is never
     * cleared, so a test reads every request made since this host was created.
     */
    public final List<String> keyRequests = new ArrayList<>();
    private final Retrofit retrofit;

    public TBoxTestHost() throws Exception {
        // Started with 0, and the base URL is read back from the server rather than built from a
        // fixed port.
        server = new BackendServer().start(0);
        account = server.store.addAccount("13800000001", "secret");
        String token = server.store.newToken(account);
        // A lenient Gson accepts slightly malformed JSON in replies instead of failing on it.
        retrofit = new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .addConverterFactory(JsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
        // Static and shared by every module class that reads it; it reports a logged-in user whose
        // account and token are the ones made above.
        BleConnectionManager.userInfo = new UserInfo() {
            @Override
            public boolean isLogin() {
                return true;
            }

            @Override
            public String getLoginAccount() {
                return account.mobile;
            }

            @Override
            public String getToken() {
                return token;
            }

            @Override
            public boolean isBindWeChat() {
                return false;
            }
        };
        // The two nulls leave those parts unset; a test that needs them, such as the warning map
        // test, calls init again.
        TBoxComponent.init(this, null, null, this);
    }

    public void stop() {
        server.stop();
        // All four are cleared, so the module holds no reference to this host after the test.
        TBoxComponent.init(null, null, null, null);
        BleConnectionManager.userInfo = null;
    }

    /** Runs the main looper until the condition holds (the replies come from the server's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idling plus a 25 ms sleep, about 5 seconds, stopping as soon as
        // the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs anything posted during the final sleep before the check fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Override
    public Headers getHeaders() {
        // Empty: this host adds no extra header to the module's requests.
        return new Headers.Builder().build();
    }

    @Override
    public String getBaseUrl() {
        return server.getBaseUrl();
    }

    @Override
    public ITBoxApi getSelfTBoxApi() {
        // Each call creates a new client proxy from the same Retrofit and server.
        return retrofit.create(ITBoxApi.class);
    }

    @Override
    public TBoxPioneerApi getTBoxPioneerApi() {
        return retrofit.create(TBoxPioneerApi.class);
    }

    @Override
    public IGpsApi getGpsApi() {
        return retrofit.create(IGpsApi.class);
    }

    @Override
    public Context getGlobleContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public void requestBTKeyState(int state) {
        keyRequests.add("state:" + state);
    }

    @Override
    public void requestBTKeyDistance(int distance) {
        keyRequests.add("distance:" + distance);
    }

    @Override
    public void requestBTKeyDisconnect() {
        keyRequests.add("disconnect");
    }

    @Override
    public boolean isDeviceBond(String uuid) {
        // No device ever counts as bonded, while both feature checks below always report support.
        return false;
    }

    @Override
    public boolean isSupportSelfInspection() {
        return true;
    }

    @Override
    public boolean isSupportSoundCustom() {
        return true;
    }

    /**
     * The scan, bond and location calls below do nothing, so listeners passed to them are never
     * called back.
     */
    @Override
    public void addScanBleListener() {
    }

    @Override
    public void checkPermissionAndScanBle(BaseActivity context) {
    }

    @Override
    public void onScanBleActivityDestroy() {
    }

    @Override
    public String getCurrentUUID() {
        return UUID;
    }

    @Override
    public void removeBondDevice() {
    }

    @Override
    public void getCurrentLocation(Context context, CurrentLocationListener listener) {
    }

    @Override
    public void searchByKeyword(Context context, String keyWord, LocationSearchResultListener listener) {
    }

    @Override
    public void modeLoseStatusNotify(String uuid, int on_off) {
    }
}
