package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Selects the one of the {@link okhttp3.ConnectionSpec} for a socket connection.
 */
public final class ConnectionSpecSelector {
    /**
     * The order of this list is the order of preference; later entries are fallbacks.
     */
    public final List<okhttp3.ConnectionSpec> connectionSpecs;
    /**
     * This index only moves forward, so each spec is tried at most once across retries on this
     * selector.
     */
    public int nextModeIndex = 0;
    public boolean isFallback;
    public boolean fallbackPossible;

    public ConnectionSpecSelector(List<okhttp3.ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} using an appropriate
     * {@link okhttp3.ConnectionSpec}. Returns the chosen spec.
     *
     * @throws IOException if the socket does not support any of the TLS modes available.
     */
    public okhttp3.ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws IOException {
        // The search resumes after the last chosen spec, so a retry never reuses a spec that
        // already failed.
        int i = nextModeIndex;
        int size = connectionSpecs.size();
        okhttp3.ConnectionSpec spec = null;
        for (; i < size; i++) {
            okhttp3.ConnectionSpec candidate = connectionSpecs.get(i);
            if (candidate.isCompatible(sslSocket)) {
                spec = candidate;
                nextModeIndex = i + 1;
                break;
            }
        }
        if (spec == null) {
// This may be the first time a connection has been attempted and the socket does not support
// any the required protocols, or it may be a retry (but this socket supports fewer
// protocols than was suggested by a prior socket).
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }
// Update the fallback status.
        fallbackPossible = hasRemainingCompatibleSpec(sslSocket);
        // isFallback is passed in so the chosen spec can be applied in fallback mode on retries.
        spec.apply$okhttp(sslSocket, isFallback);
        return spec;
    }

    /**
     * Reports whether the TLS handshake for {@code e} represents a fallback scenario. The socket
     * will be retried if true is returned and there is at least one TLS mode to fall back to.
     */
    public boolean shouldRetry(IOException e) {
        // This is set before the checks, so every later selectConnectionSpec call on this selector
        // runs as a fallback, even when this method returns false.
        isFallback = true;
// Fallback requires at least one remaining compatible spec.
        if (!fallbackPossible) {
            return false;
        }
// A protocol problem is not retried.
        if (e instanceof ProtocolException) {
            return false;
        }
// An interrupted or timed out connection is not retried.
        if (e instanceof InterruptedIOException) {
            return false;
        }
// A certificate rejected during the handshake is not retried.
        if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
            return false;
        }
        if (e instanceof SSLPeerUnverifiedException) {
// e.g. a certificate pinning error.
            return false;
        }
// Other SSL failures may be resolved by falling back to another spec.
        return (e instanceof SSLHandshakeException || e instanceof SSLProtocolException || e instanceof SSLException);
    }

    /**
     * Returns {@code true} if a spec after the current index is compatible with the provided
     * {@code sslSocket}. A following call to {@link #selectConnectionSpec} will then not throw an {@link
     * UnknownServiceException}.
     */
    public final boolean hasRemainingCompatibleSpec(SSLSocket sslSocket) {
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }
}
