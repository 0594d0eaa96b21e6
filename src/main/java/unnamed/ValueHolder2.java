/*
 * Wraps a single int in a public field, which getValue also returns.
 */
package unnamed;

public class ValueHolder2 {
    public int value;
    public ValueHolder2(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
