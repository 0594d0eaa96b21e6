/*
 * Builds the tab row from the callback's titles when the view is set up, then leaves paging to the
 * screen: the adapter and page listener it is given go straight to the ViewPager. The two widgets
 * are not linked here; the screen keeps them in step through the tab listener and
 * updateSelectedTab.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cytefen.thinkride.R;

/**
 * Tabs (one text tab per title of the screen) above a pager; a tap on a tab goes to the
 * screen's listener, and a swipe selects the tab of the page shown.
 */
public class TabPagerImpl extends BaseFragmentView<TabPagerImpl.Callback> implements TabPager {

    public interface Callback {
        TabLayout.OnTabSelectedListener getTabListener();

        String[] getTabTitles();
    }

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TabPagerImpl(Activity activity, Callback callback) {
        super(activity, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sq_layout_tab_pager;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        super.initView(savedInstanceState, rootView);
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);
        // Tabs are added in title order, so tab index i matches pager position i.
        for (String title : callback.getTabTitles()) {
            TextView text = new TextView(activity);
            text.setText(title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(text));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not reach it.
        tabLayout.addOnTabSelectedListener(callback.getTabListener());
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void updateSelectedTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Skipping a tab that is already selected keeps a swipe from firing a reselect back into
        // the tab listener.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
