package com.cytefen.thinkride.ft.home.exosphere;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

/** J19: the mall tab lists the user's accessories and puts the ones not yet owned in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ExosphereTabTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Wang");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void mallTabListsAccessoriesAndAddAllFillsTheCart() throws Exception {
        String uc = host.account.mobile;
        host.server.mall.addEcologyItem(uc, 0, 31, "Tire sensor", 1);
        host.server.mall.addEcologyItem(uc, 0, 32, "Theme pack", 4);

        Activity frame = HomeTestHost.launch(new Intent(RuntimeEnvironment.getApplication(), SQFrameActivity.class));
        frame.findViewById(R.id.tab_mall_p01start).performClick();
        ExosphereFragment mall = (ExosphereFragment) ((SQFrameActivity) frame).getFrameFragment()
                .getChildFragmentManager().findFragmentByTag("tab_mall");
        HomeTestHost.waitFor(() -> mall.adapter.getData().size() == 2);
        assertEquals("Tire sensor", mall.adapter.getData().get(0).getName());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_add_all).getVisibility());

        frame.findViewById(R.id.tv_add_all).performClick();
        HomeTestHost.waitFor(() -> host.server.mall.cartOf(host.account.id).size() == 2);
        assertEquals(Set.of(31, 32), host.server.mall.cartOf(host.account.id));
    }
}
