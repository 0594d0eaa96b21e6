/*
 * Has no state or behaviour: it holds only two intent-extra keys that the writing and reading
 * screens must share.
 */
package com.cytefen.thinkride.ft.record;

/**
 * The ride record screen's extra keys, which TrackPlayActivity reads: whether the unit reports
 * braking force, and the label of a merged track.
 */
public class RideRecordActivity {

    public static final String KEY_BRAKE_FORCE = "key_support_brake_force";
    public static final String KEY_TRACK_LABEL = "key_track_label";
}
