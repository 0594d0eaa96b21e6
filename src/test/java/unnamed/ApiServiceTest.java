package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import standin.backend.BackendServer;
import standin.backend.Call;
import standin.backend.Store;

/**
 * A feature's request goes through the app's HTTP client to the server set as the app's
 * server; its envelope reaches the feature, except a token error, which logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    private void loadProfile(String token, List<JsonObject> answers) {
        ApiClientHolder.getInstance().getDefaultApi().getMyInfo(token)
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<JsonObject>() {
                    @Override
                    public void acceptNext(@NonNull JsonObject json) {
                        answers.add(json);
                    }
                });
    }

    @Test
    public void theAnswerReachesTheFeatureButATokenErrorLogsTheUserOut() throws Exception {
        Store.Account rider = server.store.addAccount("13800000002", "secret");
        rider.nickname = "Rider";
        String token = server.store.newToken(rider);
        AccountImpl account = GlobalData.getAccount();
        account.login("u2", rider.mobile, token);
        List<JsonObject> answers = new CopyOnWriteArrayList<>();

        loadProfile(token, answers);
        TBoxTestHost.waitFor(() -> answers.size() == 1);
        assertEquals("Rider", answers.get(0).getAsJsonObject("data").get("nickname").getAsString());
        assertTrue(account.isLoggedIn());

        // the server no longer knows the session
        server.store.accountsByToken.remove(token);
        loadProfile(token, answers);
        TBoxTestHost.waitFor(() -> !account.isLoggedIn());
        assertEquals(1, answers.size());
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void aServerErrorOnACachedRequestIsNotServedAgainFromTheCache() throws Exception {
        JsonObject product = new JsonObject();
        product.addProperty("name", "R9");
        AtomicInteger asked = new AtomicInteger();
        // the server fails once (a restart), then answers
        server.route("v4/product/info", call -> {
            if (asked.getAndIncrement() == 0) {
                throw new IllegalStateException("restarting");
            }
            return product;
        });

        GlobalData.fetchProductInfo(null, "SQ", "R9", "home").execute();
        ApiResponse answer = GlobalData.fetchProductInfo(null, "SQ", "R9", "home").execute().body();
        assertEquals(2, asked.get());
        assertEquals(200, answer.getStatusCode());
    }

    @Test
    public void aFinishedRideIsUploadedWithItsTrailFile() throws Exception {
        List<Call> uploads = new CopyOnWriteArrayList<>();
        server.route(RideApi.UPLOAD_PATH, call -> {
            uploads.add(call);
            return new JsonObject();
        });
        RequestBody text = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        MultipartBody.Part trail = MultipartBody.Part.createFormData("trail_file", "ride.txt",
                RequestBody.create(MediaType.parse("application/octet-stream"), "30.1,120.2"));

        ApiClientHolder.getInstance().getApi(RideApi.class).uploadRide(trail, text, text, text, text, text, text, text,
                text, text, text, text, text, text, text, text, text, text, text, text).subscribeOn(RxSchedulers.io()).subscribe();
        TBoxTestHost.waitFor(() -> uploads.size() == 1);
        assertEquals("1", uploads.get(0).fields.get("code"));
        assertEquals("30.1,120.2", new String(uploads.get(0).uploads.get("trail_file").bytes, StandardCharsets.UTF_8));
    }
}
