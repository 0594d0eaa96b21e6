/*
 * Source-retained int constants for an offset direction. ALL equals HORIZONTAL | VERTICAL (1 | 2 =
 * 3), so the values can be read as two bit flags.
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
public @interface OffsetType {
    int NONE = 0;
    int HORIZONTAL = 1;
    int VERTICAL = 2;
    int ALL = 3;
}
