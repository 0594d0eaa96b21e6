/*
 * A single-method callback that takes the parsed list of T.
 */
package unnamed;

import java.util.List;

/**
 * Receives the list a consumer parsed out of a response.
 */
public interface RecordListCallback<T> {

    void onResult(List<T> list);
}
