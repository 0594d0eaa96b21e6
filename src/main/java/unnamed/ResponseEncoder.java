/*
 * Codec that writes a source object to a JsonWriter, given the Retrofit call invocation.
 */
package unnamed;

import java.io.IOException;
import retrofit2.Invocation;

public interface ResponseEncoder extends Codec {

    void encode(JsonWriter writer, Object source, Invocation invocation) throws IOException;
}
