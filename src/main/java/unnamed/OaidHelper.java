/*
 * supplier is the only state. OnSupport keeps it only when support is reported, and init,
 * isAvailable and getOaid all read it, so their answers depend on which OnSupport call came last.
 * getOaid gives null while no supplier is kept.
 */
package unnamed;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's OAID service (the MSA SDK) for the advertising identifier. init returns
 * SUPPORTED when a supplier answered; the identifier is then read with getOaid.
 */
public class OaidHelper implements IIdentifierListener {
    public static final int SUPPORTED = 1;
    public static final int NOT_SUPPORTED = 0;

    public IdSupplier supplier;

    /** Registers the listener (may be null) and returns SUPPORTED or NOT_SUPPORTED. */
    public int init(Context context, IIdentifierListener listener) {
        // No OAID service is bound on this device, so no supplier ever answers.
        if (listener != null) {
            // If the listener passed in is this helper, the call clears supplier, so init returns
            // NOT_SUPPORTED.
            listener.OnSupport(false, null);
        }
        return supplier != null && supplier.isSupported() ? SUPPORTED : NOT_SUPPORTED;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        this.supplier = isSupport ? supplier : null;
    }

    public boolean isAvailable() {
        return supplier != null && supplier.isSupported();
    }

    public String getOaid() {
        return supplier == null ? null : supplier.getOAID();
    }
}
