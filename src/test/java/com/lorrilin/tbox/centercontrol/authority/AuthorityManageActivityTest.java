package com.lorrilin.tbox.centercontrol.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;
import com.lorrilin.tbox.centercontrol.authority.dialog.DeadlineDialog;
import com.lorrilin.tbox.centercontrol.authority.dialog.TimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.backend.TBoxArea;

/**
 * The vehicle owner opens the authorised users of the vehicle, as the T-Box settings page
 * does, and sees the users the cloud holds with the count against the limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorityManageActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        for (String name : new String[]{"Ann", "Bo"}) {
            TBoxArea.AuthorisedUser user = new TBoxArea.AuthorisedUser();
            user.id = name.length();
            user.uuid = TBoxTestHost.UUID;
            user.name = name;
            user.mobile = "1390000000" + name.length();
            user.rc = 1;
            host.server.tbox.vehicle(TBoxTestHost.UUID).users.add(user);
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheVehiclesAuthorisedUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthorityManageActivity activity = Robolectric.buildActivity(AuthorityManageActivity.class,
                new Intent(app, AuthorityManageActivity.class)).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TBoxTestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TextView count = activity.findViewById(R.id.tv_user_count);
        assertEquals(app.getString(R.string.authority_manage_user_count, "2", "5"), count.getText().toString());
    }

    @Test
    public void aDeadlinePickedOnAnEarlierDayIsConfirmed() {
        List<TimeData.Year> years = TimeData.buildYearData();
        // the add-user page keeps the last pick's wheels: yesterday's last day of this month is one past today's list
        int dayPickedYesterday = years.get(0).getList().get(0).getList().size();
        String[] picked = new String[1];
        DeadlineDialog deadline = new DeadlineDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                new int[]{DeadlineDialog.ACTION_CUSTOM, 0, 0, dayPickedYesterday, 0}, years, Arrays.asList("1", "7"),
                new DeadlineDialog.Listener() {
                    public void onShortcut(int position, int[] checkIndex) {
                    }

                    public void onCustomSelect(String date, int[] checkIndex) {
                        picked[0] = date;
                    }
                });
        deadline.dialog.findViewById(R.id.tv_ok).performClick();
        assertNotNull(picked[0]);
    }
}
