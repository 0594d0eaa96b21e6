/*
 * Lets a screen move the pager and the tab row separately: setCurrentItem changes the page, while
 * updateSelectedTab changes only the highlighted tab.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A page of tabs over a pager: the pages, the current one, and the tab that follows it.
 */
public interface TabPager extends PageBaseView {

    void setAdapter(PagerAdapter adapter);

    void addOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int position);

    void updateSelectedTab(int position);
}
