/*
 * Supplies the skill center's pages to a pager, creating each SkillChildFragment on first request
 * from the pageData entry at the same position and keeping it in a four-slot array that is reused
 * on later requests.
 */
package com.cytefen.thinkride.ft.settings.voice.skills;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;

import java.util.List;

public class SkillCenterPageAdapter extends QMUIFragmentPagerAdapter {

    public QMUIFragment fragments[] = new QMUIFragment[4];
    public List<List<String[]>> pageData;

    public SkillCenterPageAdapter(@NonNull FragmentManager fm, List<List<String[]>> pageData) {
        super(fm);
        this.pageData = pageData;
    }

    @Override
    public QMUIFragment createFragment(int position) {
        // pageData must hold a list for every requested position, or get throws
        // IndexOutOfBoundsException.
        if (fragments[position] == null) {
            fragments[position] = SkillChildFragment.newInstance(pageData.get(position));
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count is the array length, four, not the size of pageData.
        return fragments == null ? 0 : fragments.length;
    }
}
