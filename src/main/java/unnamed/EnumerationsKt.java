/*
 * Turns a non-null Enumeration into a lazy Kotlin Sequence through an iterator over it; a null
 * receiver fails the parameter check.
 */
package unnamed;

import java.util.Enumeration;

public class EnumerationsKt {
    @kotlin.internal.InlineOnly
    public static final <T> kotlin.sequences.Sequence<T> asSequence(Enumeration<T> enumeration) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(enumeration, "<this>");
        return kotlin.sequences.SequencesKt.asSequence(kotlin.collections.CollectionsKt.iterator(enumeration));
    }
}
