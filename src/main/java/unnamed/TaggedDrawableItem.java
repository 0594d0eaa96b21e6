/*
 * Mutable holder of a float value plus an optional icon and tag object, both null unless a
 * constructor or setter sets them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class TaggedDrawableItem {
    public Object tag = null;

    public Drawable icon = null;

    public float value = 0.f;

    public Object getTag() {
        return tag;
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getValue() {
        return value;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public TaggedDrawableItem() {
    }

    public TaggedDrawableItem(float value) {
        this.value = value;
        this.icon = null;
        this.tag = null;
    }

    /**
     * Each of these overloads first chains to the one-argument constructor, then sets all three
     * fields again, so the given arguments apply and the ones left out stay null.
     */
    public TaggedDrawableItem(float value, Object tag) {
        this(value);
        this.value = value;
        this.icon = null;
        this.tag = tag;
    }

    public TaggedDrawableItem(float value, Drawable drawable) {
        this(value);
        this.value = value;
        this.icon = drawable;
        this.tag = null;
    }

    public TaggedDrawableItem(float value, Drawable drawable, Object tag) {
        this(value);
        this.value = value;
        this.icon = drawable;
        this.tag = tag;
    }

}
