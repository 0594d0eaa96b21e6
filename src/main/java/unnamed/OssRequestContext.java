package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.OSSRequest;

import okhttp3.OkHttpClient;

/**
 * Holds everything one OSS request needs. Only client and request are set by the constructors.
 */
public class OssRequestContext<Request extends OSSRequest, Result extends OssResult> {

    public Context context;

    /**
     * Created eagerly, so it is non-null unless this public field is overwritten.
     */
    public ExecutionContext executionContext = new ExecutionContext();

    public OkHttpClient client;

    public CredentialProvider credentialProvider;

    /**
     * The field is declared raw, so the typed getter below returns it through an unchecked
     * conversion.
     */
    public RetryHandler retryHandler;

    public Request request;

    public CompletedCallback completedCallback;

    public Context getContext() {
        return context;
    }

    public ExecutionContext getExecutionContext() {
        return executionContext;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RetryHandler<Request, Result> getRetryHandler() {
        return retryHandler;
    }

    public CredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public Request getRequest() {
        return request;
    }

    public CompletedCallback getCompletedCallback() {
        return completedCallback;
    }

    public void setClient(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    public void setRetryHandler(RetryHandler<Request, Result> retryHandler) {
        this.retryHandler = retryHandler;
    }

    public void setCredentialProvider(CredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setCompletedCallback(CompletedCallback completedCallback) {
        this.completedCallback = completedCallback;
    }

    /**
     * Context stays null with this constructor. Credential provider, retry handler and callback
     * stay null until their setters are called.
     */
    public OssRequestContext(OkHttpClient client, Request request) {
        this(client, request, null);
    }

    public OssRequestContext(OkHttpClient client, Request request, Context context) {
        this.setClient(client);
        this.setRequest(request);
        this.context = context;
    }
}
