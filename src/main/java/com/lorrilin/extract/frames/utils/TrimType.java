/*
 * Names only. VideoCroppingOptions stores the chosen constant as its name() text.
 */
package com.lorrilin.extract.frames.utils;

/**
 * How a video may be trimmed before its frames are taken: freely, to a fixed duration, to at least
 * a duration, or to a length between a minimum and a maximum.
 */
public enum TrimType {
    DEFAULT,
    FIXED_DURATION,
    MIN_DURATION,
    MIN_MAX_DURATION
}
