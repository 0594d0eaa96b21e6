package com.cytefen.thinkride.ft.home.mine.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.cytefen.thinkride.R;
import com.cytefen.thinkride.constants.PageActionImpl;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PermissionItem;

/** J04: the permission check, opened the way the components open it, shows location as missing until granted. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsActivityTest {

    @Test
    public void locationRowFollowsTheGrantWhenCheckedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PageActionImpl().toCheckPermissActivity(caller);
        Activity check = Robolectric.buildActivity(CheckPermissionsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals(1, locationItem(check).getStatus());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        check.findViewById(R.id.tv_check_permission).performClick();
        assertEquals(2, locationItem(check).getStatus());
        assertEquals(app.getString(R.string.permission_location), locationItem(check).getName());
    }

    private static PermissionItem locationItem(Activity check) {
        RecyclerView list = check.findViewById(R.id.rv_permissions);
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (((PermissionItem) o).getType() == 2) {
                return (PermissionItem) o;
            }
        }
        throw new AssertionError("no location row");
    }
}
