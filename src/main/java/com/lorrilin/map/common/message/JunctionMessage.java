/*
 * Message that carries one junction image as an Android Bitmap, given at construction and
 * replaceable through the setter.
 */
package com.lorrilin.map.common.message;

import android.graphics.Bitmap;

public class JunctionMessage extends Message {

    private Bitmap junctionBitmap;

    public JunctionMessage(Bitmap bitmap) {
        this.junctionBitmap = bitmap;
    }

    public Bitmap getJunctionBitmap() {
        return junctionBitmap;
    }

    public void setJunctionBitmap(Bitmap junctionBitmap) {
        this.junctionBitmap = junctionBitmap;
    }
}
