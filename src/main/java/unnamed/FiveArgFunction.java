package unnamed;

import kotlin.Function;

/**
 * Five-parameter variant of Function; R is the result type shared with that interface.
 */
public interface FiveArgFunction<P1, P2, P3, P4, P5, R> extends Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
