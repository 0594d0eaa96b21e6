/*
 * A mutable settings holder for a download component. It fixes the request method as GET and holds
 * two timeouts; retry, thread, task and pool counts; a database file name; and an optional request
 * body. Every other field is public and has a plain getter and setter, so values can be changed
 * either way.
 */
package unnamed;

public class DownloadConfig {

    /**
     * Final and without a setter, so every instance reports GET.
     */
    public final String method = "GET";

    public int connectTimeout = 10000;

    public int readTimeout = 10000;

    public int retryCount = 2;

    public int threadCount = 1;

    public String dbName  = "download_info.db";

    public int maxTasks = 2;

    /**
     * Has no default and stays null until setBody is called.
     */
    public DownloadBody body;

    public int poolSize = 2;

    public String getMethod() {
        return method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getMaxTasks() {
        return maxTasks;
    }

    public void setMaxTasks(int maxTasks) {
        this.maxTasks = maxTasks;
    }

    public DownloadBody getBody() {
        return body;
    }

    public void setBody(DownloadBody body) {
        this.body = body;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

}
