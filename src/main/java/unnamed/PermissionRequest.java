/*
 * Declares abstract session operations with no state or logic: clearing and invalidating, reading
 * protocol, cipher suites, id and peer principals, and setting a private key with its certificate
 * chain.
 */
package unnamed;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public abstract class PermissionRequest {
    public abstract void clearSession();

    public abstract String getProtocol();

    public abstract String[] getCipherSuites();

    public abstract int getSessionId();

    public abstract Principal[] getPeerPrincipals();

    public abstract void invalidate();

    public abstract void setPrivateKeyChain(PrivateKey privateKey, X509Certificate[] x509CertificateArr);
}
