/*
 * Tests the favourites screen. A home address is stored in the database, and the screen is opened
 * through the route search's favourites row. The test then checks that the home entry is shown and
 * that deleting it both resets the field and empties the table.
 */
package com.lorrilin.map.gaode.ui.amap.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytefen.thinkride.R;
import com.lorrilin.map.gaode.ui.amap.search.RouteSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import unnamed.AppEnvironment;
import unnamed.SpecialAddress;

/** The favourites screen, opened from the route search, shows the stored home and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * Polls up to 200 times, 10 ms apart, about two seconds, idling the main looper each time. The
     * final assertion fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void showsTheStoredHomeAndDeletesIt() throws Exception {
        SpecialAddress home = new SpecialAddress();
        // The row stored with type 1 is the one the home field is expected to show.
        home.setType(1);
        home.setName("Home Tower");
        home.setAddress("8 Garden Road");
        home.setLatitude(30.2);
        home.setLongitude(120.1);
        // Inserted straight into the database before either screen opens, so the collection screen
        // must load it.
        AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao().insert(home);

        ActivityController<RouteSearchActivity> searchScreen = Robolectric.buildActivity(RouteSearchActivity.class).setup();
        searchScreen.get().findViewById(R.id.ll_collection).performClick();
        Intent intent = shadowOf(searchScreen.get()).getNextStartedActivity();
        // The search screen is torn down before the collection screen is built from its recorded
        // intent.
        searchScreen.pause().stop().destroy();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());

        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        TextView homeAddress = activity.findViewById(R.id.tv_home_address);
        await(() -> "Home Tower".contentEquals(homeAddress.getText()));

        activity.findViewById(R.id.iv_delete_home).performClick();
        String toSetting = activity.getString(R.string.to_setting);
        // Deleting replaces the name with the to-setting prompt.
        await(() -> toSetting.contentEquals(homeAddress.getText()));
        // The delete must also remove the row from the database.
        assertEquals(0, AppEnvironment.getInstance().getDaoSession().getSpecialAddressDao().queryBuilder().list().size());
    }
}
