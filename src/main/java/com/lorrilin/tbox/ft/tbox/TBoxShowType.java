/*
 * Annotation holding the show-type constant; SHOW_SOLO_DISPLAY is 0.
 */
package com.lorrilin.tbox.ft.tbox;

/**
 * 产品显示类型
 */
public @interface TBoxShowType {
    int SHOW_SOLO_DISPLAY = 0; // 单体显示
}
