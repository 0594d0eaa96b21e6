/*
 * Contract for delivering values of type T to an RxJava Observer.
 */
package unnamed;

import io.reactivex.Observer;

public interface ValueSource<T> {
  void subscribe(Observer<? super T> observer);
}
