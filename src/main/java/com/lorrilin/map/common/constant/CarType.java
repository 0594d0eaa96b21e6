/*
 * Vehicle kinds, each paired with an integer code; get maps a code back to its constant.
 */
package com.lorrilin.map.common.constant;

public enum CarType {
    Unknown(0),
    Car(1),
    Bike(2),
    Motor(3);

    int type;
    CarType(int n) {
        type = n;
    }

    public static CarType get(int type) {
        switch (type) {
            case 1:
                return Car;
            case 2:
                return Bike;
            case 3:
                return Motor;
            // Any code other than 1 to 3, such as 0 or -1, yields Unknown.
            default:
                return Unknown;
        }
    }

    public int getType() {
        return type;
    }
}
