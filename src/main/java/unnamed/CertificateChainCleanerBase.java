/*
 * Abstract base for trimming a server certificate chain for a hostname, plus two factories for
 * OkHttp cleaners. One has the current OkHttp platform build the cleaner from an X509TrustManager;
 * the other backs a cleaner with a BasicTrustRootIndex of the given trusted certificates.
 */
package unnamed;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.BasicTrustRootIndex;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateChainCleanerBase {
    /**
     * 由当前平台根据信任管理器创建证书链清理器
     */
    public static okhttp3.internal.tls.CertificateChainCleaner fromTrustManager(
            X509TrustManager trustManager) {
        return Platform.get().buildCertificateChainCleaner(trustManager);
    }

    /**
     * 使用给定的受信任证书创建证书链清理器
     */
    public static okhttp3.internal.tls.CertificateChainCleaner fromCertificates(
            X509Certificate... trustedCertificates) {
        return new CertificateChainCleaner(new BasicTrustRootIndex(trustedCertificates));
    }

    /**
     * Implementations report a chain they cannot accept by throwing SSLPeerUnverifiedException.
     */
    public abstract List<Certificate> clean(List<Certificate> chain,
            String hostname) throws SSLPeerUnverifiedException;
}
