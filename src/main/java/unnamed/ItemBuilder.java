/*
 * Fluent holder for a displayable item's text and tag, plus optional styling: icons, tint, text
 * size and colour, gravity, spacing, width, line count and typeface. Each setter stores one value
 * and returns the same builder, so calls can be chained. The getters read the values back for
 * whatever code renders the item. Numeric options default to 0 and drawables to null. Only the
 * constructor requires values, and what 0 or null means is decided by the code that reads them.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class ItemBuilder {
    /**
     * Stays null unless setIcon is called.
     */
    public Drawable icon = null;

    public int tint = 0;

    public int textSize = 0;

    public int textColor = 0;

    public int gravity = 0;

    /**
     * Text and tag are set only by the constructor, because no setter exists for them.
     */
    public CharSequence text;

    public Object tag;

    public Drawable endIcon = null;

    public int spacing = 0;

    public int minWidth = 0;

    public int maxLines = 0;

    /**
     * Stays null unless setTypeface is called, since the field has no initializer.
     */
    public Typeface typeface;

    public ItemBuilder(CharSequence text, Object tag) {
        this.text = text;

        this.tag = tag;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getTint() {
        return tint;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public Drawable getEndIcon() {
        return endIcon;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public Object getTag() {
        return tag;
    }

    public CharSequence getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Returns this so settings chain, for example new ItemBuilder(text,
     * tag).setIcon(d).setTint(c).
     */
    public ItemBuilder setTint(int tint) {
        this.tint = tint;

        return this;
    }

    public ItemBuilder setIcon(Drawable icon) {
        this.icon = icon;

        return this;
    }

    public ItemBuilder setTextColor(int textColor) {
        this.textColor = textColor;

        return this;
    }

    public ItemBuilder setTextSize(int textSize) {
        this.textSize = textSize;

        return this;
    }

    public ItemBuilder setMinWidth(int minWidth) {
        this.minWidth = minWidth;

        return this;
    }

    public ItemBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;

        return this;
    }

    public ItemBuilder setGravity(int gravity) {
        this.gravity = gravity;

        return this;
    }

    public ItemBuilder setSpacing(int spacing) {
        this.spacing = spacing;

        return this;
    }

    public ItemBuilder setEndIcon(Drawable endIcon) {
        this.endIcon = endIcon;

        return this;
    }

    public ItemBuilder setTypeface(Typeface typeface) {
        this.typeface = typeface;

        return this;
    }
}
