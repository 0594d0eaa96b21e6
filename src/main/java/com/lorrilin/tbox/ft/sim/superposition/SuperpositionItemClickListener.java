/*
 * Callback that receives the SimPackage whose row was tapped in SuperpositionAdapter.
 */
package com.lorrilin.tbox.ft.sim.superposition;

import com.lorrilin.tbox.ft.sim.bean.SimPackage;

/**
 *  叠加包点击接口
 */
public interface SuperpositionItemClickListener {
    void onSuperpositionItemClick(SimPackage item);
}
