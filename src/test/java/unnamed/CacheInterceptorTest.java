package unnamed;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Product information is cached for a day by the app's HTTP clients (CacheInterceptor, keyed by
 * the request's cache headers); dropping its cache group, as a product mismatch does, makes the
 * next request ask the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        server = new BackendServer().start(0);
        System.setProperty(ReleaseServerHost.PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ReleaseServerHost.PROPERTY);
        server.stop();
    }

    @Test
    public void productInfoIsServedFromTheCacheUntilItsGroupIsDropped() throws Exception {
        server.products.add("V1", "M1", product("Rider One"));
        assertEquals("Rider One", productName());

        server.products.add("V1", "M1", product("Rider Two"));
        assertEquals("Rider One", productName());

        AnalyticsHelper.remove("sq_http_cache_temp:cache_product_info");
        assertEquals("Rider Two", productName());
    }

    private static JsonObject product(String name) {
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        return product;
    }

    private static String productName() throws Exception {
        return ApiClientHolder.getInstance().getApi()
                .getProductInfo("token", "V1", "M1", "home").execute().body().getData().getName();
    }
}
