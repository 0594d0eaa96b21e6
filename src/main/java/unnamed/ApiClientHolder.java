/*
 * Lazily builds one shared instance, which caches one Retrofit client per base URL, read timeout
 * and write timeout. Every client adds the platform header, then CacheInterceptor, and uses
 * lenient Gson with an Rx adapter ahead of the platform's. The many getters mostly return
 * ApiService on the current base URL with 30 s timeouts. The URL is looked up again on each call,
 * so a changed ServerUrls setting gets its own client.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.lorrilin.tbox.ft.tbox.http.pioneer.api.TBoxPioneerApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Holds the Retrofit clients of the app's server (ServerUrls) and hands out its API interfaces.
 * One client is kept per base URL and timeouts, so a changed server setting takes effect on the
 * next call.
 */
public final class ApiClientHolder {

    /**
     * Seconds, used for the connect timeout of every client and for read and write in the default
     * clients.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ApiClientHolder instance;

    private final Map<String, Retrofit> clients = new ConcurrentHashMap<>();

    private ApiClientHolder() {
    }

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }

    public static ApiClientHolder get() {
        return getInstance();
    }

    /** Headers that every request of the app's HTTP clients carries. */
    public static Headers getHeaders() {
        return new Headers.Builder().add("platform", "android").build();
    }

    public Retrofit getRetrofit(String baseUrl, int readTimeout, int writeTimeout) {
        // The key joins URL and timeouts, for example "base|30|30", so the same server with other
        // timeouts gets a separate client.
        String key = baseUrl + "|" + readTimeout + "|" + writeTimeout;
        Retrofit retrofit = clients.get(key);
        // Two threads may build a client at once; the last put wins, and both results work.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .headers(chain.request().headers().newBuilder().addAll(getHeaders()).build())
                            .build()))
                    .addInterceptor(new CacheInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(JsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                    .addCallAdapterFactory(Platform.get().createCallAdapter(Platform.get().defaultCallbackExecutor()))
                    .build();
            clients.put(key, retrofit);
        }
        return retrofit;
    }

    public String getBaseUrl() {
        return ServerUrls.getBaseUrl();
    }

    public String getLogUrl() {
        return ServerUrls.getBaseUrl();
    }

    public <Api> Api getApi(Class<Api> clazz) {
        // create() makes a new proxy on each call, but the underlying client is reused from the
        // cache.
        return getRetrofit(getBaseUrl(), DEFAULT_TIMEOUT, DEFAULT_TIMEOUT).create(clazz);
    }

    public <Api> Api getGpsApi(Class<Api> clazz) {
        return getApi(clazz);
    }

    /** The endpoints with the given read and write timeouts, in seconds. */
    public ApiService createService(int readTimeout, int writeTimeout) {
        return getRetrofit(getBaseUrl(), readTimeout, writeTimeout).create(ApiService.class);
    }

    /** The endpoints on another server. */
    public ApiService getApiForUrl(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in "/", and the URL passes through
        // ServerUrls.withSlash first.
        return getRetrofit(ServerUrls.withSlash(baseUrl), DEFAULT_TIMEOUT, DEFAULT_TIMEOUT).create(ApiService.class);
    }

    public ApiService getLogApi(String baseUrl) {
        return getApiForUrl(baseUrl);
    }

    public ApiService getApi() {
        return getApi(ApiService.class);
    }

    /**
     * This getter and the ones down to getTireService all return the same ApiService on the
     * default server and timeouts.
     */
    public ApiService getService() {
        return getApi();
    }

    public ApiService getApiService() {
        return getApi();
    }

    public ApiService getDefaultApi() {
        return getApi();
    }

    public ApiService getOtaApi() {
        return getApi();
    }

    public ApiService getOssApi() {
        return getApi();
    }

    public ApiService getDeviceApi() {
        return getApi();
    }

    public ApiService getCarApi() {
        return getApi();
    }

    public ApiService getControlApi() {
        return getApi();
    }

    public ApiService getTireService() {
        return getApi();
    }

    public AlarmApi getTBoxApi() {
        // These interfaces share the default client with ApiService; only the interface differs.
        return getApi(AlarmApi.class);
    }

    public TBoxPioneerApi getTBoxPioneerApi() {
        return getApi(TBoxPioneerApi.class);
    }
}
