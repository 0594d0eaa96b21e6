/*
 * Carries what one OSS request needs while it runs: the OkHttp client, the request itself, an
 * optional Android Context and a cancellation handler created with each instance. It also carries
 * optional progress, retry and completion callbacks. The constructors fix client, request and
 * context, while the callbacks are set later through setters. Getters and setters only read and
 * write the fields, with no checks along the way.
 */
package unnamed;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.callback.OSSRetryCallback;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.network.CancellationHandler;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import okhttp3.OkHttpClient;

public class OssRequestContext<Request extends OSSRequest, Result extends OSSResult> {

    public Context context;

    /**
     * Created per instance, so each request context has its own cancellation handler.
     */
    public CancellationHandler executionContext = new CancellationHandler();

    public OkHttpClient client;

    public OSSProgressCallback credentialProvider;

    public OSSRetryCallback retryHandler;

    public Request request;

    public OSSCompletedCallback completedCallback;

    public Context getContext() {
        return context;
    }

    public CancellationHandler getExecutionContext() {
        return executionContext;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OSSRetryCallback getRetryHandler() {
        return retryHandler;
    }

    public OSSProgressCallback getCredentialProvider() {
        return credentialProvider;
    }

    public Request getRequest() {
        return request;
    }

    public OSSCompletedCallback getCompletedCallback() {
        return completedCallback;
    }

    public void setClient(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    public void setRetryHandler(OSSRetryCallback retryHandler) {
        this.retryHandler = retryHandler;
    }

    public void setCredentialProvider(OSSProgressCallback credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setCompletedCallback(OSSCompletedCallback completedCallback) {
        this.completedCallback = completedCallback;
    }

    public OssRequestContext(OkHttpClient client, Request request) {
        // Leaves context null for callers that have no Context.
        this(client, request, null);
    }

    public OssRequestContext(OkHttpClient client, Request request, Context context) {
        this.setClient(client);
        this.setRequest(request);
        // Context has no setter, so it can only be given here.
        this.context = context;
    }
}
