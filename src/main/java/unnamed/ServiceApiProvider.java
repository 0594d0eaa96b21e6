package unnamed;

import okhttp3.Headers;

/**
 * Supplies the base URL, typed Api instances and shared okhttp Headers.
 */
public interface ServiceApiProvider {
    /**
     * 获得baseurl
     * @return baseUrl
     */
    String getBaseUrl();

    /**
     * 获取 Api 实例
     */
    <Api> Api getApi(Class<Api> clazz);

    <Api> Api getGpsApi(Class<Api> clazz);

    Headers getHeaders();
}
