package com.lorrilin.tbox.ft.sim;

import android.content.Context;
import android.content.Intent;

import com.pelnorex.thinkride.base.BaseActivity;

/**
 * SIM card and data plan screen of a T-Box, opened for the box's unique code. Only the members
 * that the T-Box core and the home page call are here so far; the screen's content (renew, top-up,
 * service packs) belongs to the SIM job.
 */
public class SimCardInfoActivity extends BaseActivity {

    public static final String EXTRA_UUID = "uuid";

    public static final String EXTRA_ICCID = "iccid";

    public static void start(Context context, String uuid, String iccid) {
        Intent intent = new Intent(context, SimCardInfoActivity.class);
        intent.putExtra(EXTRA_UUID, uuid);
        intent.putExtra(EXTRA_ICCID, iccid);
        context.startActivity(intent);
    }

    /**
     * Reloads the card's data after a payment.
     */
    public void fresh() {
    }
}
