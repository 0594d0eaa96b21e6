/*
 * Redeclares SignalConsumer's onSubscribe with its ResponseFilter argument marked non-null.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface ResultSubscriber<T> extends SignalConsumer<T> {

    @Override
    void onSubscribe(@NonNull ResponseFilter d);
}
