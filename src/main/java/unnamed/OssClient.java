/*
 * Subclass of OSSClient that adds nothing; it passes the context, endpoint and credential provider
 * straight to the superclass.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

/** The app's object-storage client: Alibaba OSS's client for one endpoint and credential. */
public class OssClient extends OSSClient {

    public OssClient(Context context, String endpoint, OSSCredentialProvider provider) {
        super(context, endpoint, provider);
    }
}
