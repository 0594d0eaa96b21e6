/*
 * Callback that the SIM renewal list invokes with the package whose row was tapped.
 */
package com.lorrilin.tbox.ft.sim.renew;

import com.lorrilin.tbox.ft.sim.bean.SimPackage;

public interface RenewItemClickListener {
    void onRenewItemClick(SimPackage simPackage);
}
