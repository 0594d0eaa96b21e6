/*
 * Exposes the tab bar and the non-swiping pager of the car status activity's page view.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import com.pelnorex.thinkride.widget.NoSwipeViewPager;
import com.google.android.material.tabs.TabLayout;

import unnamed.PageBaseView;

public interface ICarStatusActivityView extends PageBaseView {
    TabLayout tabLayout();
    NoSwipeViewPager viewPager();
}
