/*
 * Names of standard HTTP headers as string constants for use as header keys; as interface fields
 * they are implicitly public, static and final.
 */
package unnamed;

/**
 * Http Header 常量
 */
public interface HttpHeaders {

    String LOCATION = "Location";

    String RANGE = "Range";
    String LAST_MODIFIED = "Last-Modified";
    String EXPIRES = "Expires";
    String DATE = "Date";
    String HOST = "Host";
    String ETAG = "ETag";

    String CONTENT_DISPOSITION = "Content-Disposition";
    String CONTENT_LENGTH = "Content-Length";
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_ENCODING = "Content-Encoding";

    String CONTENT_MD5 = "Content-MD5";
    String AUTHORIZATION = "Authorization";
    String USER_AGENT = "User-Agent";
    String CACHE_CONTROL = "Cache-Control";
}
