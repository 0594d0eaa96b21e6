package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Mutable holder of a float value with an optional tag and icon. Setters assign the public fields
 * directly.
 */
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

    public TaggedDrawableItem(float s) {
        this.value = s;
        this.icon = null;
        this.tag = null;
    }

    public TaggedDrawableItem(float s, Object o) {
        // Every overload chains to the float constructor and then reassigns all three fields, so
        // any field not passed stays null.
        this(s);
        this.value = s;
        this.icon = null;
        this.tag = o;
    }

    public TaggedDrawableItem(float s, Drawable drawable) {
        this(s);
        this.value = s;
        this.icon = drawable;
        this.tag = null;
    }

    public TaggedDrawableItem(float s, Drawable drawable, Object o) {
        this(s);
        this.value = s;
        this.icon = drawable;
        this.tag = o;
    }

}
