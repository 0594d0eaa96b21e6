/*
 * Checks how OfflineMapCollapseGroupAdapter counts items: each group always adds one header, and
 * its cities add rows only while the group is expanded.
 */
package com.cytefen.thinkride.ft.insidenavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CityGroup;
import unnamed.CityInfo;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapCollapseGroupAdapterTest {

    /**
     * Each city uses its name for the first three CityInfo fields and a size of 1024; the
     * remaining fields are the same for every city.
     */
    private static CityGroup group(String title, String... cities) {
        CityGroup group = new CityGroup();
        group.title = title;
        group.cities = new ArrayList<>();
        for (String city : cities) {
            group.cities.add(new CityInfo(city, city, city, 1024, "1", "1", "", 0));
        }
        return group;
    }

    @Test
    public void aCollapsedGroupShowsOnlyItsHeaderUntilItIsExpanded() {
        List<CityGroup> groups = Arrays.asList(group("A", "Anqing", "Anshan"), group("B", "Beijing"));
        OfflineMapCollapseGroupAdapter adapter =
                new OfflineMapCollapseGroupAdapter(RuntimeEnvironment.getApplication(), null);
        // No groups have been set yet, so the count is zero.
        assertEquals(0, adapter.getItemCount());

        adapter.setGroups(groups);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.isGroupExpanded(0));

        // Expanding A adds its two cities: 2 headers + 2 = 4.
        adapter.expandGroup(0, false);
        assertTrue(adapter.isGroupExpanded(0));
        assertEquals(4, adapter.getItemCount());

        adapter.expandGroup(1, true);
        // Expanding B brings the count to 5, and collapsing A removes its two rows, leaving 3:
        // both headers plus Beijing.
        adapter.collapseGroup(0, false);
        assertEquals(3, adapter.getItemCount());
    }
}
