/*
 * Extends IdSupplier with a readiness check, a release hook and an identifier request that reports
 * through a listener.
 */
package unnamed;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public interface IdentifierSupplier extends IdSupplier {
    boolean isReady();

    void release();

    void requestIdentifier(IIdentifierListener listener);
}
