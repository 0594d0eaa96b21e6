/*
 * Carries one integer status code through an event bus to whoever follows the projection link. The
 * value is fixed once the event is built.
 */
package com.cytefen.thinkride.ft.process.mobile.projection.event;

/**
 * Event bus message about the projection link: status 1 the link is up (start projecting),
 * 0 it dropped, 2 the device is taken by another phone (forced disconnect).
 */
public class ProjectionConnectionChangeEvent {
    private final int status;

    public ProjectionConnectionChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
