package unnamed;

public class RenderBinding {

    public final BarcodeBitMatrix target;
    public final bz5[] items;
    /**
     * Starts at -1 until a caller assigns it.
     */
    public float priority = -1;

    public RenderBinding(BarcodeBitMatrix target, bz5[] items) {
        this.target = target;
        this.items = items;
    }

    public final BarcodeBitMatrix getTarget() {
        return this.target;
    }

    /**
     * Returns the stored array itself, so callers share it.
     */
    public final bz5[] getItems() {
        return this.items;
    }
}
