/*
 * Callback that hands a changed TBoxInfo to the listener.
 */
package com.lorrilin.tbox.component.imp;

import com.lorrilin.data.oem.security.bean.TBoxInfo;

public interface OnTBoxInfoChangeListener {
    void onDataTBoxChange(TBoxInfo tBoxInfo);
}
