package unnamed;

import java.io.IOException;

/**
 * Writes itself to its JSON representation.
 */
public interface JsonStringWritable {

    /**
     * Writes its JSON representation to {@code out}.
     */
    void writeJSONString(Appendable out) throws IOException;

}
