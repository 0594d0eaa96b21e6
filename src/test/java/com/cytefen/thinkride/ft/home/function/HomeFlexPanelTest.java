package com.cytefen.thinkride.ft.home.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.google.android.material.tabs.TabLayout;
import com.lorrilin.flexiblescreen.FlexScreenLink;
import com.lorrilin.flexiblescreen.ui.CustomActionCreateActivity;
import com.lorrilin.flexiblescreen.ui.scene.SceneFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The flex-screen pages' entry: the home of a rider whose linked LED screen is selected opens the flex panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlexPanelTest {

    private HomeTestHost host;

    @After
    public void tearDown() {
        FlexScreenLink.release();
        host.stop();
    }

    @Test
    public void theFlexPanelShowsTheScreenItsScenesAndOpensMyCreations() throws Exception {
        host = new HomeTestHost("Rider Sun");
        FlexScreenLink.link();
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeTestHost.waitFor(() -> frame.findViewById(R.id.rl_flex_device) != null);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.rl_flex_device).getVisibility());
        assertTrue(((TextView) frame.findViewById(R.id.tv_flex_device_title)).getText().toString().startsWith("Flex"));
        assertEquals(frame.getString(R.string.connected), ((TextView) frame.findViewById(R.id.tv_flex_connect)).getText().toString());
        // the scene tabs come from the server: the rider's default scenes
        TabLayout scenes = frame.findViewById(R.id.tab_layout_flexscreen);
        HomeTestHost.waitFor(() -> scenes.getTabCount() == 2);

        frame.findViewById(R.id.cl_my_creation).performClick();
        Intent next = HomeTestHost.nextStarted();
        assertEquals(CustomActionCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void theScenePagerShowsItsScenePage() throws Exception {
        host = new HomeTestHost("Rider Sun");
        SQFrameActivity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        HomeFragment home = (HomeFragment) frame.getFrameFragment().getChildFragmentManager().findFragmentByTag("tab_home");
        ViewPager pager = new ViewPager(frame);
        pager.setId(View.generateViewId());
        ((ViewGroup) home.getView()).addView(pager);
        SceneFragmentPageAdapter adapter = new SceneFragmentPageAdapter(home.getChildFragmentManager()) {};
        adapter.fragments = List.of(SceneFragment.newInstance(null));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.fragments.get(0).getView().isShown());
    }
}
