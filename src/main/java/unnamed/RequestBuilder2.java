package unnamed;

import android.net.Uri;

/**
 * Fluent builder: each setter returns the builder for chaining. name and options must not be null.
 */
public interface RequestBuilder2 {
    RequestBuilder2 setName(@NonNullParam String name);

    RequestBuilder2 setTag(Object tag);

    RequestBuilder2 setUri(Uri uri);

    RequestBuilder2 setOptions(@NonNullParam RequestOptions options);

    RequestOptions build();
}
