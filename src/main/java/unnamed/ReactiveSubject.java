package unnamed;

/**
 * A fuseable queue that can also be disposed.
 * @param <T> the element type
 *
 */
public interface ReactiveSubject<T> extends FuseableQueue<T>, DisposableResource {

}
