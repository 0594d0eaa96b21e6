/*
 * Hosts the skill center: four tab views sit above a ViewPager whose pages come from the
 * presenter's getSkillPages. A tab click and a page swipe both repaint the tabs, giving the one
 * that matches the current page the divider color and the others white. A click also moves the
 * pager to that tab's page without animation.
 */
package com.cytefen.thinkride.ft.settings.voice.skills;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelnorex.thinkride.base.BaseFragment;
import com.cytefen.thinkride.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SkillCenterPresenter;

public class SkillsCenterFragment extends BaseFragment<SkillCenterPresenter> {

    public View commonView, naviView, setView, queryView;
    public List<View> tabViews;
    public ViewPager viewPager;


    @Override
    public SkillCenterPresenter setPresenter() {
        return new SkillCenterPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_skills_center;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        commonView = findViewById(R.id.ll_common);
        naviView = findViewById(R.id.ll_navi);
        setView = findViewById(R.id.ll_set);
        queryView = findViewById(R.id.ll_query);

        // List order defines the tab-to-page mapping: index 0 common, 1 navi, 2 set, 3 query,
        // matching the four pages of SkillCenterPageAdapter.
        tabViews = new ArrayList<>();
        tabViews.add(commonView);
        tabViews.add(naviView);
        tabViews.add(setView);
        tabViews.add(queryView);

        for (View itemViews : tabViews) {
            itemViews.setOnClickListener(this);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_skills);
        // mPresenter must already be set when initView runs, since the page data is fetched from
        // it here.
        viewPager.setAdapter(new SkillCenterPageAdapter(getChildFragmentManager(), mPresenter.getSkillPages(getContext())));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Repaints the tabs for swipes, where no tab click happened, using the page index
                // as the tab index.
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setBackgroundColor(ContextCompat.getColor(getActivity(), i == position ? R.color.divider_color : R.color.white));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selecting the first tab at startup paints its highlight and shows page 0 before any user
        // input.
        onClick(commonView);
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void onClick(View v) {
        for (View tabView : tabViews) {
            tabView.setBackgroundColor(ContextCompat.getColor(getActivity(), v == tabView ? R.color.divider_color : R.color.white));
        }
        // indexOf maps the clicked tab to its page, e.g. setView at index 2 shows the third page;
        // false skips the scroll animation.
        viewPager.setCurrentItem(tabViews.indexOf(v), false);
    }
}
