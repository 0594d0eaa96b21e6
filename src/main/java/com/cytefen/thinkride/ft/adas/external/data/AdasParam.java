package com.cytefen.thinkride.ft.adas.external.data;

import java.io.Serializable;

import unnamed.AdasLookup;
import unnamed.Bound;

/**
 * Serializable set of ADAS parameters: direction, left, right, back and ttc. When bound is 1, the
 * constructor treats left, right and back as indices and replaces them with entries from the
 * AdasLookup tables. Setters return this so a modified copy can be built in one chain.
 */
public class AdasParam implements Serializable {
    private int direction;


    private int left, right;
    private int back, ttc;


    public AdasParam() {

    }

    public AdasParam(int direction, int left, int right, int back, int ttc, @Bound int bound) {
        this.direction = direction;
        this.left = left;
        this.right = right;
        this.back = back;
        this.ttc = ttc;
        // values are indices into lookup tables for this source
        if (bound == 1) {
            if (left >= 0 && left < AdasLookup.LEFT_RIGHT_TABLE.length) {
                this.left = AdasLookup.LEFT_RIGHT_TABLE[left];
            }
            if (right >= 0 && right < AdasLookup.LEFT_RIGHT_TABLE.length) {
                this.right = AdasLookup.LEFT_RIGHT_TABLE[right];
            }
            if (back >= 0 && back < AdasLookup.BACK_TABLE.length) {
                this.back = AdasLookup.BACK_TABLE[back];
            }
        }
    }

    public int getBack() {
        return back;
    }

    public int getDirection() {
        return direction;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTtc() {
        return ttc;
    }

    public AdasParam setBack(int back) {
        this.back = back;
        return this;
    }

    public AdasParam setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public AdasParam setLeft(int left) {
        this.left = left;
        return this;
    }

    public AdasParam setRight(int right) {
        this.right = right;
        return this;
    }

    public AdasParam setTtc(int ttc) {
        this.ttc = ttc;
        return this;
    }
}
