/*
 * Wraps one int id, exposed read-only through getId.
 */
package com.lorrilin.data.bean;

/**
 * The server's answer to collecting a route: the id of the favourite route.
 */
public class CollectResultBean {

    private int id;

    public int getId() {
        return id;
    }
}
