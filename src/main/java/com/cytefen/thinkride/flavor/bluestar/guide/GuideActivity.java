/*
 * Shows the first-launch guide as a swipeable pager of four image pages. The skip button is always
 * clickable, while the experience button is visible only on the last page. Either button opens the
 * home screen and closes the guide. onCreate clears the first-start preference. findViews must
 * then run before setupViewPager, because the page callback and the click handling use the views
 * it looks up.
 */
package com.cytefen.thinkride.flavor.bluestar.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.AppContext;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager2 viewPager;

    public TextView experienceTv;

    public TextView skipTv;

    /**
     * Drawable names resolved by GuideAdapter. Their count sets the number of pages and decides
     * which page is the last.
     */
    public String[] bootPages = new String[]{
            "boot_1", "boot_2", "boot_3", "boot_4"
    };

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        AppUtil.setStatusBarColor(this, R.color.black);

        // Cleared as soon as the guide is created, before the user finishes or skips it.
        PreferencesManager.setFirstStart(false);

        findViews();
        setupViewPager();
    }

    public void findViews() {
        viewPager = findViewById(R.id.guide_vp);
        experienceTv = findViewById(R.id.experience_tv);
        skipTv = findViewById(R.id.skip_tv);

        experienceTv.setOnClickListener(this);
        skipTv.setOnClickListener(this);
    }

    public void setupViewPager() {
        GuideAdapter guideAdapter = new GuideAdapter(this, bootPages);
        viewPager.setAdapter(guideAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The range check keeps positions outside the name array from changing the
                // button's visibility.
                if (position >= 0 && position < getBootPages().length) {
                    updateExperienceVisibility(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private String[] getBootPages() {
        return bootPages;
    }

    public void updateExperienceVisibility(int position) {
        // With four names, only position 3 shows the experience button. Positions 0 to 2 hide it
        // with GONE, which also removes its layout space.
        experienceTv.setVisibility(position == bootPages.length-1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and lead to the same exit.
        if (v.getId() == R.id.experience_tv || v.getId() == R.id.skip_tv) {
            enterHome();
        }
    }

    public void enterHome() {
        // Goes home with act 0, an empty ad id and no mall code, then finishes so that Back does
        // not return to the guide.
        AppContext.toHome(this, 0, "", null);
        finish();
    }

    @Override
    public void finish() {
        // Turns off the exit animation for every finish call, including the one from enterHome.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
