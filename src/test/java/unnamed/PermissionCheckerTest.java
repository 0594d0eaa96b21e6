package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionCheckerTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private final List<String> heard = new ArrayList<>();

    private final PermissionCallback2 callback = new PermissionCallback2() {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
            heard.add("granted " + permissions + " all=" + all);
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            heard.add("denied " + permissions);
        }
    };

    @Test
    public void grantedPermissionsAreReportedAtOnceWithoutAskingTheSystem() {
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);

        PermissionChecker.with(activity).permission(Manifest.permission.CAMERA).request(callback);

        assertEquals(List.of("granted [android.permission.CAMERA] all=true"), heard);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aMixedAnswerReachesTheInterceptorAsAGrantedAndADeniedPart() {
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        List<String> intercepted = new ArrayList<>();
        PermissionCallback1 interceptor = new PermissionCallback1() {
            @Override
            public void onRequestDenied(Activity a, List<String> requested, List<String> denied, boolean all,
                                        PermissionCallback2 cb) {
                intercepted.add(requested + " " + denied + " all=" + all);
                cb.onDenied(denied, false);
            }
        };

        PermissionChecker.with(activity)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .interceptor(interceptor)
                .request(callback);
        ShadowLooper.idleMainLooper();

        // Only the missing permission goes to the system dialog.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("permission-request");
        assertNotNull(request);
        request.onRequestPermissionsResult(0x5101, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("granted [android.permission.CAMERA] all=false", "denied [android.permission.RECORD_AUDIO]"), heard);
        assertEquals(List.of("[android.permission.CAMERA, android.permission.RECORD_AUDIO] [android.permission.RECORD_AUDIO] all=false"),
                intercepted);
    }

    @Test
    public void beforeAndroid13AMediaReadAsksForTheStorageReadItRestsOn() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            PermissionChecker.with(activity).permission(Manifest.permission.READ_MEDIA_IMAGES).request(callback);
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE),
                    List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aSettingsTripFromAPlainActivityReportsWhenTheUserComesBack() {
        ActivityController<Activity> plain = Robolectric.buildActivity(Activity.class).setup();
        List<String> results = new ArrayList<>();

        PermissionChecker.openPermissionSettings(plain.get(), Manifest.permission.CAMERA, new PermissionCallback3() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDenied() {
                results.add("denied");
            }
        });
        plain.pause().stop();
        assertEquals(List.of(), results);
        shadowOf((Application) plain.get().getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        plain.restart().start().resume();

        assertEquals(List.of("granted"), results);
    }
}
