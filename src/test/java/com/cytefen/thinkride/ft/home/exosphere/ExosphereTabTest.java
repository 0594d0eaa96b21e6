package com.cytefen.thinkride.ft.home.exosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.frame.SQFrameActivity;
import com.cytefen.thinkride.ft.home.HomeTestHost;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ListItem;
import unnamed.MallPageDialog;

/** The mall tab shows the user's accessories in two columns and puts the ones not yet owned in the cart. */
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
        frame.findViewById(R.id.tab_mall).performClick();
        ExosphereFragment mall = (ExosphereFragment) ((SQFrameActivity) frame).getFrameFragment()
                .getChildFragmentManager().findFragmentByTag("tab_mall");
        HomeTestHost.waitFor(() -> mall.recyclerView.getChildCount() == 2);
        View first = mall.recyclerView.getChildAt(0);
        assertEquals("Tire sensor", ((TextView) first.findViewById(R.id.tv_name_item)).getText().toString());
        assertEquals(first.getTop(), mall.recyclerView.getChildAt(1).getTop()); // two columns
        assertEquals(View.VISIBLE, frame.findViewById(R.id.tv_add_all).getVisibility());

        frame.findViewById(R.id.tv_add_all).performClick();
        HomeTestHost.waitFor(() -> host.server.mall.cartOf(host.account.id).size() == 2);
        assertEquals(Set.of(31, 32), host.server.mall.cartOf(host.account.id));
    }

    @Test
    public void aReceivedCouponShowsOnItsOwnMallPage() {
        List<ListItem> coupons = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            coupons.add(new Gson().fromJson("{\"title\":\"Coupon " + i + "\",\"type\":\"coupon\"}", ListItem.class));
        }
        MallPageDialog mall = new MallPageDialog(Robolectric.buildActivity(Activity.class).setup().get(), coupons);
        mall.show();
        ViewPager pager = mall.dialog.findViewById(R.id.vp_ad);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(7, false);
        shadowOf(Looper.getMainLooper()).idle();

        coupons.get(7).setStatus("Received");
        mall.pageAdapter.listener.onItemChanged(7, coupons.get(7));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_confirm)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Received") && !shown.contains("Coupon 7"));
    }
}
