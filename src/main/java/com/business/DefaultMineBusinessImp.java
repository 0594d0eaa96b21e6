/*
 * Supplies only the mine-page layout; every other MineBusinessImp member keeps its interface
 * default.
 */
package com.business;

import androidx.annotation.LayoutRes;

import com.cytefen.thinkride.R;

public class DefaultMineBusinessImp implements MineBusinessImp {
    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_home_mine;
    }
}
