/*
 * Binds ServerAreaAdapter rows outside a running screen and checks how each facility type is
 * drawn. facility builds the navigation SDK's NaviFacility through its public fields and wraps it
 * in AMapServiceAreaInfo. bind creates and binds a holder the way a RecyclerView would, and text
 * reads one label. Type 0 shows the service-area view with its distance in kilometres, and type 1
 * shows the toll-station view in metres.
 */
package com.lorrilin.map.gaode.ui.projection.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.autonavi.ae.guide.NaviFacility;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytefen.thinkride.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The service areas and toll stations ahead, as the navigation screen lists them. */
@RunWith(RobolectricTestRunner.class)
public class ServerAreaAdapterTest {

    /**
     * Only type, name and remaining distance in metres are set; other fields keep their defaults.
     */
    private static AMapServiceAreaInfo facility(int type, String name, int remainDist) {
        NaviFacility facility = new NaviFacility();
        facility.type = type;
        facility.name = name;
        facility.remainDist = remainDist;
        return new AMapServiceAreaInfo(facility);
    }

    private static BaseViewHolder bind(ServerAreaAdapter adapter, int position) {
        // The row layout gets a parent with a layout manager to inflate against; the holder is
        // never attached to it.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The view type is asked for at that position first, so the holder matches what that row
        // would get in a list.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(BaseViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceAreaShowsItsDistanceInKilometresAndATollStationInMetres() {
        ServerAreaAdapter adapter = new ServerAreaAdapter(R.layout.item_server_area_phone_app,
                new ArrayList<>(Arrays.asList(facility(0, "Lakeside", 1530), facility(1, "East gate", 800))));

        BaseViewHolder area = bind(adapter, 0);
        assertEquals(View.VISIBLE, area.itemView.findViewById(R.id.view_server_area).getVisibility());
        assertEquals(View.GONE, area.itemView.findViewById(R.id.view_fee_station).getVisibility());
        assertEquals("Lakeside", text(area, R.id.tv_server_area_name));
        // 1530 m is shown as 1.5 with the kilometre unit: 1530 / 1000 = 1.53, shown to one
        // decimal.
        assertEquals("1.5", text(area, R.id.tv_server_area_mile));
        assertEquals("公里", text(area, R.id.tv_server_area_mile_unit));

        BaseViewHolder toll = bind(adapter, 1);
        assertEquals(View.GONE, toll.itemView.findViewById(R.id.view_server_area).getVisibility());
        assertEquals(View.VISIBLE, toll.itemView.findViewById(R.id.view_fee_station).getVisibility());
        assertEquals("East gate", text(toll, R.id.tv_fee_station_name));
        // 800 m stays a whole number, 800, with the metre unit.
        assertEquals("800", text(toll, R.id.tv_fee_station_mile));
        assertEquals("米", text(toll, R.id.tv_fee_station_unit));
    }
}
