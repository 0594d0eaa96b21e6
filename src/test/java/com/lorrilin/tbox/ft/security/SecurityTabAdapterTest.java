/*
 * Checks the tab adapter's colours inside a real RecyclerView hosted by a Robolectric activity.
 * Rows are bound by explicit layout passes, and each tab's text colour is read back from its bound
 * view holder. A selection made on one list must not carry over once setNewInstance replaces the
 * list.
 */
package com.lorrilin.tbox.ft.security;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The warning type tabs: only the selected tab is drawn in white, and a new tab list always
 * starts on its first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTabAdapterTest {

    @Test
    public void onlyTheSelectedTabIsWhiteAndANewListStartsOnTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SecurityTabAdapter adapter = new SecurityTabAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);

        // Selecting index 2 and then calling notifyDataSetChanged rebinds every row. The next
        // layout therefore draws tab 2 white and tab 0 in 0xFF333333.
        adapter.setNewInstance(new ArrayList<>(Arrays.asList("全部", "震动", "位移")));
        adapter.setSelect(2);
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals(Color.WHITE, textColor(list, 2));
        assertEquals(0xFF333333, textColor(list, 0));

        // No setSelect or notify call follows, so the return to index 0 and the rebind must both
        // come from setNewInstance itself.
        adapter.setNewInstance(new ArrayList<>(Arrays.asList("全部", "越界")));
        layout(list);
        assertEquals(0, adapter.getSelect());
        assertEquals(Color.WHITE, textColor(list, 0));
        assertEquals(0xFF333333, textColor(list, 1));
    }

    /**
     * Exact 1080×1920 specs give the list room to bind every tab, so each position checked has a
     * holder.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Assumes each item view is the TextView itself. A position with no bound holder throws a
     * NullPointerException here.
     */
    private static int textColor(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getCurrentTextColor();
    }
}
