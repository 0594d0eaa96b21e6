/*
 * Puts two status readings into the host server, opens the vehicle status page, waits for its
 * list, and lays the list out so the first row can be read.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilin.tbox.R;
import com.lorrilin.tbox.TBoxTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rider opens the vehicle status from home and sees each reading the unit reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarStatusActivityTest {

    private TBoxTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TBoxTestHost();
        host.server.tbox.vehicle(TBoxTestHost.UUID).status.put("Battery", "12.6 V");
        host.server.tbox.vehicle(TBoxTestHost.UUID).status.put("Doors", "Locked");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheReportedReadings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarStatusActivity activity = Robolectric.buildActivity(CarStatusActivity.class,
                new Intent(app, CarStatusActivity.class)).setup().visible().get();

        // This is a one-element array because the lambda can only capture effectively final
        // locals. The lambda stores the view it finds here.
        RecyclerView[] list = new RecyclerView[1];
        TBoxTestHost.waitFor(() -> {
            list[0] = activity.findViewById(R.id.recycler_view);
            // Two readings were seeded, so the test waits until at least two rows exist.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2;
        });
        // RecyclerView creates its child views only during layout. Measuring and laying out at
        // 1080×1920 is what makes getChildAt(0) return a row.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        TextView name = list[0].getChildAt(0).findViewById(R.id.tv_item_name);
        TextView value = list[0].getChildAt(0).findViewById(R.id.tv_item_value);
        // The first row must be the Battery reading, with the name and value shown exactly as
        // seeded.
        assertEquals("Battery", name.getText().toString());
        assertEquals("12.6 V", value.getText().toString());
    }
}
