/*
 * Integer codes for the two kinds of upgrade target.
 */
package com.lorrilin.tbox.ft.tbox.constant;

public @interface TBoxOtaType {

    int T_BOX = 4;

    int T_INTELLIGENT_CONTROL = 5;
}
