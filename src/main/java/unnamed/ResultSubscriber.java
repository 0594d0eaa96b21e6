package unnamed;

public interface ResultSubscriber<T> extends SignalConsumer<T> {

    /**
     * Narrows the parameter to a non-null ResponseFilter.
     */
    @Override
    void onSubscribe(@NonNull2 ResponseFilter d);
}
