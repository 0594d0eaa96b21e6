/*
 * Extension helpers for java.util.Optional that take the Optional as their receiver. Each one
 * first checks its non-null parameters through Intrinsics, then turns present or empty into a
 * value, a default, a lazily computed fallback, null, or a sequence, list, set or collection of
 * zero or one element.
 */
package unnamed;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OptionalsKt {
  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  @NotNull
  public static final <T> kotlin.sequences.Sequence<T> toSequence(@NotNull Optional<? extends T> optional) {
    // Intrinsics throws for a null receiver before the Optional is touched; the same check opens
    // each method here.
    Intrinsics.checkNotNullParameter(optional, "<this>");
    if (optional.isPresent()) {
      // A present Optional yields a one-element sequence, and an empty one yields an empty
      // sequence.
      return kotlin.sequences.SequencesKt.sequenceOf(optional.get());
    }
    return kotlin.sequences.SequencesKt.emptySequence();
  }

  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  public static final <T> T getOrDefault(@NotNull Optional<? extends T> optional, T t) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    return optional.isPresent() ? optional.get() : t;
  }

  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  public static final <T> T getOrElse(@NotNull Optional<? extends T> optional, @NotNull kotlin.jvm.functions.Function0<
      ? extends T> defaultValue) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
    // defaultValue is invoked only when the Optional is empty, so its cost and side effects are
    // skipped when a value is present.
    return optional.isPresent() ? optional.get() : defaultValue.invoke();
  }

  @Nullable
  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  public static final <T> T getOrNull(@NotNull Optional<T> optional) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    // orElse(null) turns an empty Optional into null.
    return optional.orElse(null);
  }

  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  @NotNull
  public static final <T, C extends Collection<? super T>> C toCollection(@NotNull Optional<T> optional,
                                                                            @NotNull C destination) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    Intrinsics.checkNotNullParameter(destination, "destination");
    if (optional.isPresent()) {
      T t = optional.get();
      Intrinsics.checkNotNullExpressionValue(t, "get(...)");
      destination.add(t);
    }
    return destination;
  }

  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  @NotNull
  public static final <T> List<T> toList(@NotNull Optional<? extends T> optional) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    if (optional.isPresent()) {
      // A present value becomes a read-only one-element list, and an empty Optional an empty list.
      return kotlin.collections.CollectionsKt.listOf(optional.get());
    }
    return kotlin.collections.CollectionsKt.emptyList();
  }

  @WasExperimental(markerClass = {ExperimentalStdlibApi.class})
  @SinceKotlin(version = "1.8")
  @NotNull
  public static final <T> Set<T> toSet(@NotNull Optional<? extends T> optional) {
    Intrinsics.checkNotNullParameter(optional, "<this>");
    if (optional.isPresent()) {
      // Same rule as toList, producing a one-element set or an empty set.
      return kotlin.collections.SetsKt.setOf(optional.get());
    }
    return kotlin.collections.SetsKt.emptySet();
  }
}
