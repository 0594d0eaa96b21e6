/*
 * Node in a chain of parent links that marks where a value sits in a nested structure, rendered as
 * a path such as $.items[2].name. The root prints $, Integer keys append [key], and any other key
 * appends .key.
 */
package unnamed;

import java.lang.reflect.Type;

public class PathNode2 {

    public final int depth;
    public transient String cachedString;
    public Type type;
    public final PathNode2 parent;
    public Object value;
    public final Object key;


    public PathNode2(PathNode2 parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
        // The root is depth 0 and each child is one deeper.
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    @Override
    public String toString() {
        // Built once and reused, which holds because parent and key are final; transient keeps it
        // out of Java serialization.
        if (cachedString == null) {
            if (parent == null) {
                cachedString = "$";
            } else if (key instanceof Integer) {
                cachedString = parent.toString() + "[" + key + "]";
            } else {
                cachedString = parent.toString() + "." + key;
            }
        }

        return cachedString;
    }
}
