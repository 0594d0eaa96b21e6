/*
 * HomeTestHost supplies a signed-in rider and the backend for these tests. MotorInfoActivity is
 * opened through the intent from launchWithOptions: first blank to save a motorcycle, then with
 * loadSaved set to read it back. The goods screen loads its package from the server. openTrial is
 * called twice, and only the first call opens the result screen.
 */
package com.cytefen.thinkride.ft.motornavi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.ft.home.HomeTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rider's motorcycle is saved on the server and shown again when the screen is opened to
 * edit it; the navigation packages' free trial opens the result screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class MotorNaviTest {

    private HomeTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new HomeTestHost("Rider Wu");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * loadSaved decides whether the screen fills its fields from the saved motorcycle; the third
     * option is false in every call here.
     */
    private static MotorInfoActivity open(boolean loadSaved) {
        Activity mine = Robolectric.setupActivity(Activity.class);
        MotorInfoActivity.launchWithOptions(mine, loadSaved, false);
        return HomeTestHost.launch(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aSavedMotorcycleIsShownAgain() throws Exception {
        MotorInfoActivity info = open(false);
        info.provinceInput.setText("Yue");
        info.carNumberInput.setText("B12345");
        info.brandInput.setText("Thunder");
        info.fuelGroup.check(R.id.rb_electric);
        info.findViewById(R.id.bt_save).performClick();
        // Saving is asynchronous. Waiting for the saved toast before reopening keeps the second
        // screen from reading before the save is stored.
        HomeTestHost.waitFor(() -> info.getString(R.string.motor_info_saved).equals(ShadowToast.getTextOfLatestToast()));

        MotorInfoActivity again = open(true);
        // Waits on the plate field, then checks that brand and fuel type came back as entered.
        HomeTestHost.waitFor(() -> "B12345".equals(again.carNumberInput.getText().toString()));
        assertEquals("Thunder", again.brandInput.getText().toString());
        assertEquals(R.id.rb_electric, again.fuelGroup.getCheckedRadioButtonId());
    }

    @Test
    public void theFreeTrialOpensTheResultScreenOnce() throws Exception {
        // The only package on the server, so the screen selects it once its list loads.
        host.server.motorNavi.addPackage(1, 2, "Navigation year pack", 99f, 199f, 365);
        Activity mine = Robolectric.setupActivity(Activity.class);
        MotorNavGoodActivity goods = Robolectric.buildActivity(MotorNavGoodActivity.class,
                new Intent(mine, MotorNavGoodActivity.class)).setup().get();
        HomeTestHost.waitFor(() -> goods.selectedGood != null);
        assertEquals("Navigation year pack", goods.selectedGood.getTitle());

        goods.mPresenter.openTrial();
        HomeTestHost.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals(PayResultActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        // On the same presenter, a second trial is expected to end with the open_nav_failed toast
        // rather than a second result screen.
        goods.mPresenter.openTrial();
        HomeTestHost.waitFor(() -> goods.getString(R.string.open_nav_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
