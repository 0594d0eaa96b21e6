/*
 * Lazily maps each element of a source sequence through transformer. Each iterator() call opens a
 * new source iterator and applies transformer once per next(), so nothing is computed until
 * elements are pulled, and iterating again recomputes them. flatten passes the source and
 * transformer straight to FlatteningSequence and does not use this class's iterator.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.FlatteningSequence;
import kotlin.sequences.Sequence;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public final class TransformingSequence<T, R> implements Sequence<R> {
   @NotNull
   public final Sequence<T> sequence;
   @NotNull
   public final Function1<T, R> transformer;

   public TransformingSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, ? extends R> transformer) {
      Intrinsics.checkNotNullParameter(sequence, "sequence");
      Intrinsics.checkNotNullParameter(transformer, "transformer");
      this.sequence = (Sequence<T>) sequence;
      this.transformer = (Function1<T, R>) transformer;
   }

   @NotNull
   public final <E> Sequence<E> flatten(@NotNull Function1<? super R, ? extends Iterator<? extends E>> iterator) {
      Intrinsics.checkNotNullParameter(iterator, "iterator");
      return new FlatteningSequence<>(this.sequence, this.transformer, iterator);
   }

   @NotNull
   public Iterator<R> iterator() {
      return new Iterator<R>() {
         public final Iterator<T> iterator = TransformingSequence.this.sequence.iterator();

         public final Iterator<T> getIterator() {
            return this.iterator;
         }

         // Asks only the source, so it never invokes transformer.
         public boolean hasNext() {
            return this.iterator.hasNext();
         }

         @Override
         public R next() {
            return TransformingSequence.this.transformer.invoke(this.iterator.next());
         }

         @Override
         public void remove() {
            // Removal is always refused, even when the source iterator would allow it.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      };
   }
}
