/*
 * Describes each bitmap font by its glyph cell size in pixels and derives storage and layout
 * figures from that size. getFontType picks a font from a requested size, an English flag and a
 * bold flag.
 */
package com.lorrilin.flexiblescreen.constant;

public enum FontType {
    HZK16("HZK16", 16, 16),
    HZK16BOLD("HZK16BOLD", 16, 16),
    HZK32("HZK32", 32, 32),
    HZK48("HZK48", 48, 48),
    ASC16x8("ASC16x8", 8, 16),
    ASC32x16("ASC32x16", 16, 32),
    ASC48x24("ASC48x24", 24, 48);
    private String name;
    private int width;
    private int height;
    /**
     * Every constant uses the three-argument constructor, so start is 0 for all of them.
     */
    private int start;

    FontType(String name, int width, int height) {
        this(name, width, height, 0);
    }

    FontType(String name, int width, int height, int start) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.start = start;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Uses one bit per pixel. For example, ASC32x16 gives 16 * 32 / 8 = 64 bytes and HZK16 gives
     * 16 * 16 / 8 = 32 bytes.
     */
    public int getByteCount() {
        return width * height / 8;
    }

    public int getMatrixWidth() {
        return Math.max(width, height);
    }

    /**
     * Difference between the longer and shorter side. ASC48x24 gives 48 - 24 = 24, and the square
     * HZK fonts give 0.
     */
    public int getOffset() {
        return Math.max(width, height) - Math.min(width, height);
    }

    public int getStart() {
        return start;
    }

    public static FontType getFontType(int fontSize, boolean isEn, boolean isBold) {
        if (isEn) {
            if (fontSize == 16) {
                return ASC16x8;
            } else if (fontSize == 32) {
                return ASC32x16;
            } else if (fontSize == 48) {
                return ASC48x24;
            }
        } else {
            if (fontSize == 16) {
                if (isBold) {
                    return HZK16BOLD;
                }
                return HZK16;
            } else if (fontSize == 32) {
                return HZK32;
            } else if (fontSize == 48) {
                return HZK48;
            }
        }
        // Any size other than 16, 32 or 48 lands here in both the English and non-English
        // branches. The bold flag only matters for the non-English size 16.
        return ASC32x16;
    }
}
