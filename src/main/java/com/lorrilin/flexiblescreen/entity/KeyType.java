/*
 * Eight key slots: SHORT_1 to SHORT_4 with type 1 and LONG_1 to LONG_4 with type 2. Their
 * positions run 0 to 7, and each slot carries a signal value. getKeyType maps a position back to
 * its slot.
 */
package com.lorrilin.flexiblescreen.entity;

public enum KeyType {
    SHORT_1(1, 0, 2),
    SHORT_2(1, 1, 3),
    SHORT_3(1, 2, 4),
    SHORT_4(1, 3, 1006),
    /**
     * Every LONG slot has signal 0. Only the SHORT slots carry non-zero signals.
     */
    LONG_1(2, 4, 0),
    LONG_2(2, 5, 0),
    LONG_3(2, 6, 0),
    LONG_4(2, 7, 0);
    public int position;
    public int signal;
    public int type;

    KeyType(int type, int position, int signal) {
        this.type = type;
        this.position = position;
        this.signal = signal;
    }

    /**
     * Builds a new array on each call, listing the slots in position order 0 to 7.
     */
    public static KeyType[] getAll() {
        return new KeyType[]{
                SHORT_1
                , SHORT_2
                , SHORT_3
                , SHORT_4
                , LONG_1
                , LONG_2
                , LONG_3
                , LONG_4
        };
    }

    public int getPosition() {
        return position;
    }

    public int getSignal() {
        return signal;
    }

    public int getType() {
        return type;
    }

    /**
     * A keyId equal to a slot's position returns that slot. Case 0 falls through into default, so
     * 0 and any unlisted id, such as -1 or 8, return SHORT_1.
     */
    public static KeyType getKeyType(int keyId) {
        switch (keyId) {
            case 0:

            default:
                return SHORT_1;
            case 1:
                return SHORT_2;
            case 2:
                return SHORT_3;
            case 3:
                return SHORT_4;
            case 4:
                return LONG_1;
            case 5:
                return LONG_2;
            case 6:
                return LONG_3;
            case 7:
                return LONG_4;
        }
    }
}
