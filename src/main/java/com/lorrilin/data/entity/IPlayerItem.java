/*
 * Describes a playable video. Implementations are non-vertical unless they override isVertical.
 */
package com.lorrilin.data.entity;

import java.io.Serializable;

public interface IPlayerItem extends Serializable {

    String getVideoUrl();

    int getVideoDuration();

    String getVideoTitle();

    default boolean isVertical() {
        return false;
    }

}
