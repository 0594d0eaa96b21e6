/*
 * Serves a ViewPager with pages taken from a public list of SceneFragment instances, reporting
 * zero pages while the list is null. It also records the pager container each time the primary
 * page is set.
 */
package com.cytefen.thinkride.ft.home.function;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrilin.flexiblescreen.ui.scene.SceneFragment;

import java.util.List;

public class SceneFragmentPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Assigned from outside; null yields a count of 0, and getItem indexes it directly.
     */
    public List<SceneFragment> fragments;

    /**
     * Holds the pager container passed to setPrimaryItem, not the fragment's own view.
     */
    public View primaryView;

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must be within fragments; there is no bounds check.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (View) container;
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected SceneFragmentPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
