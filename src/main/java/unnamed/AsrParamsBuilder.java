/*
 * Mutable settings for an AsrEngine, with setters that return this for chaining. A responseTimeout
 * left at 0 means the engine arms no response timer. The callback is final and is fixed by the
 * constructor.
 */
package unnamed;

import android.os.Handler;

/** What an AsrEngine is built with: where its messages go and its timeouts in milliseconds. */
public class AsrParamsBuilder {

    public final Handler.Callback callback;
    public int connectTimeout;
    public int responseTimeout;

    public AsrParamsBuilder(Handler.Callback callback) {
        this.callback = callback;
    }

    public AsrParamsBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public AsrParamsBuilder setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
        return this;
    }
}
