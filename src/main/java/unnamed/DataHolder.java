package unnamed;

/**
 * 封装数据
 *
 * @param <T> 具体数据类型
 */
public interface DataHolder<T> {

    /**
     * Scheme names shared by every implementation.
     */
    String HTTP_SCHEME = "http";
    String HTTPS_SCHEME = "https";
    String FILE_SCHEME = "file";

    T data();

    /**
     * 释放资源
     */
    void release();
}
