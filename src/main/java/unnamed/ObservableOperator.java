package unnamed;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

/**
 * Converts a downstream observer into an observer for the upstream.
 *
 * @param <Downstream> the value type the downstream observer receives
 * @param <Upstream>   the value type the returned observer receives
 *
 */
public interface ObservableOperator<Downstream, Upstream> {

	/**
	 * Applies the operator by converting the downstream observer to the upstream observer.
	 *
	 * @param downstream the observer of higher-level elements
	 * @return the observer of the lower-level elements
	 * @throws Exception if any error occurs while converting the downstream
	 * to the upstream observer
	 */
	@NonNull
	Observer<? super Upstream> apply(@NonNull Observer<? super Downstream> downstream) throws Exception;

}
