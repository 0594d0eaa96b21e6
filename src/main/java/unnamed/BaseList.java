package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain list of items (used as a typed list holder, e.g. for Gson).
 */
public class BaseList<T> extends ArrayList<T> {
    public BaseList() {
    }

    @SafeVarargs
    public BaseList(T... items) {
        super(Arrays.asList(items));
    }

    public BaseList(List<T> items) {
        super(items);
    }
}
