/*
 * Fluent builder whose setters return the builder, so name, tag, URI and options chain before
 * build yields RequestOptions.
 */
package unnamed;

import android.net.Uri;
import javax.annotation.Nullable;

public interface RequestBuilder2 {
    RequestBuilder2 setName(@Nullable String name);

    RequestBuilder2 setTag(Object tag);

    RequestBuilder2 setUri(Uri uri);

    RequestBuilder2 setOptions(@Nullable RequestOptions options);

    RequestOptions build();
}
