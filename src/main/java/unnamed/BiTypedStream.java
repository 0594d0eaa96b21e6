/*
 * Combines an RxJava Observer consuming T with a ValueSource of R, and adds no members of its own.
 */
package unnamed;

import io.reactivex.Observer;

public interface BiTypedStream<T, R> extends Observer<T>, ValueSource<R> {

}
