/*
 * Declares what a central-control card on the home page must provide: a warning layout, a way to
 * redraw its texts, and a callback with the T-Box data.
 */
package unnamed;

import com.lorrilin.data.oem.security.bean.TBoxInfo;

/**
 * The central-control card as a home module: its T-Box warning layout and its texts, which are
 * set again when the language changes.
 */
public interface HomeCentralControlModule {
    /**
     * Returns a layout resource id.
     */
    int getWarningLayoutId();

    void refreshText();

    /** Shows the T-Box's signal, battery, lock state, update time and distance. */
    void onDataTBox(TBoxInfo tBoxInfo, boolean isShowLock2UnlockReadable, String address, String distance, boolean intelligentControl);
}
