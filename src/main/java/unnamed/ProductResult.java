/*
 * Narrows clone's return type, so a copied call is still a ProductResult without a cast.
 */
package unnamed;

import retrofit2.Call;

/**
 * A Retrofit call whose callbacks come on the app's callback executor (see
 * ExecutorCallAdapterFactory).
 */
public interface ProductResult<T> extends Call<T> {

    @Override
    ProductResult<T> clone();
}
