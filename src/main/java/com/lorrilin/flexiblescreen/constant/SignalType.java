/*
 * Source-retained int codes for signal kinds, running from UNKNOWN (-1) and NONE (0) up to
 * NAV_RIGHT_SLIDE (11).
 */
package com.lorrilin.flexiblescreen.constant;

import com.pelnorex.thinkride.annotation.NotProguard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
        ElementType.CONSTRUCTOR})
@NotProguard
public @interface SignalType {
    // The only negative code, kept apart from NONE, which is 0.
    int UNKNOWN = -1;
    int NONE = 0;
    int LEFT_TURN = 1;
    int RIGHT_TURN = 2;
    int BRAKE = 3;
    int DOUBLE_FLASH = 4;
    int TIRE_EXP = 5;
    int ADAS_EXP = 6;
    int NAV_LEFT_TURN = 7;
    int NAV_RIGHT_TURN = 8;
    int NAV_U_TURN = 9;
    int NAV_LEFT_SLIDE = 10;
    int NAV_RIGHT_SLIDE = 11;
}
