/*
 * Lazily skips the first count elements of another sequence. The constructor rejects a negative
 * count. Each iterator takes a fresh iterator of the wrapped sequence and discards up to count
 * elements on its first hasNext or next call. drop and take fold into one wrapper over the
 * original sequence when the combined index fits in an int; otherwise they wrap this sequence.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SubSequence;
import kotlin.sequences.TakeSequence;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

/**
 * 丢弃前 count 个元素后的序列。
 */
@SourceDebugExtension("SMAP\nSequences.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Sequences.kt\nkotlin/sequences/DropSequence\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,698:1\n1#2:699\n*E\n")
public final class DropSequence<T> implements Sequence<T>, DropTakeSequence<T> {

    @NotNull
    public final Sequence<T> sequence;
    public final int count;

    public DropSequence(@NotNull Sequence<? extends T> sequence, int i) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        this.count = i;
        if (i < 0) {
            String message = "count must be non-negative, but was " + i + ".";
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Static accessors through which the local iterator class reads the count and the wrapped
     * sequence.
     */
    public static final int accessCount(DropSequence dropSequence) {
        return dropSequence.count;
    }

    public static final Sequence accessSequence(DropSequence dropSequence) {
        return dropSequence.sequence;
    }

    /**
     * n >= 0 个元素后返回此序列的子序列。<p>
     * <p>
     * 表示子序列的序列将延迟地遍历此序列，因此如果基序列发生变化，则其内容可能会改变。<p>
     * 如果此序列的大小小于 n，则生成的子序列将为空。<p>
     */
    @NotNull
    @Override
    public Sequence<T> drop(int n) {
        // Example: drop(3).drop(4) becomes one DropSequence over the base with count 7. A sum past
        // Integer.MAX_VALUE turns negative, and the new drop then wraps this sequence instead.
        int newCount = this.count + n;
        return newCount < 0 ? new DropSequence<T>(this, n) : new DropSequence<T>(this.sequence, newCount);
    }

    /**
     * 返回此序列的前 n 个元素组成的子序列。<p>
     * <p>
     * 表示子序列的序列将延迟地遍历此序列，因此如果基序列发生变化，则其内容可能会改变。<p>
     */
    @NotNull
    @Override
    public Sequence<T> take(int n) {
        int endIndex = this.count + n;
        // take after drop becomes a SubSequence from count to count+n. For example,
        // drop(2).take(3) covers indices 2 to 5. On overflow it falls back to a TakeSequence over
        // this sequence.
        return endIndex < 0 ? new TakeSequence<T>(this, n) : new SubSequence<T>(this.sequence, this.count, endIndex);
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
        // Counts down remaining as it skips, so each iterator does the skipping independently.
        final class DropIterator implements Iterator<T>, KMappedMarker {
            public final Iterator<T> iterator;
            public int remaining;

            public DropIterator(DropSequence<T> dropSequence) {
                iterator = DropSequence.accessSequence(dropSequence).iterator();
                remaining = DropSequence.accessCount(dropSequence);
            }

            /**
             * After remaining reaches 0 or the source runs out, later calls return at once. A
             * source shorter than count leaves hasNext false.
             */
            private final void skipRemaining() {
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    remaining--;
                }
            }

            public final Iterator<T> getIterator() {
                return iterator;
            }

            public final int getRemaining() {
                return remaining;
            }

            public final void setRemaining(int i) {
                remaining = i;
            }

            @Override
            public boolean hasNext() {
                skipRemaining();
                return iterator.hasNext();
            }

            @Override
            public T next() {
                skipRemaining();
                return iterator.next();
            }

            @Override
            public void remove() {
                // Iterators from this sequence are read-only.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new DropIterator(this);
    }
}
