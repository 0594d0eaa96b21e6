/*
 * Caches one query per thread id, held through weak references in a map guarded by its own lock.
 * Reusing a cached query copies initialValues back into its parameters, so values bound earlier do
 * not carry over.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the queries of one SQL statement, one per thread, each starting from the initial values.
 */
public abstract class QueryBuilderBase<T, Q extends BaseQuery<T>> {
    public final AddressHistoryDataSource<T, ?> dao;
    public final String sql;
    public final String[] initialValues;
    /**
     * With weak references, an unused query can be garbage collected; its map entry stays with a
     * cleared reference until that thread asks again.
     */
    public final Map<Long, WeakReference<Q>> queriesForThreads = new HashMap<>();

    public QueryBuilderBase(AddressHistoryDataSource<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.initialValues = initialValues;
    }

    public abstract Q createQuery();

    /** The query of the current thread, with the initial values bound again. */
    public Q obtainQuery() {
        long threadId = Thread.currentThread().getId();
        synchronized (queriesForThreads) {
            WeakReference<Q> ref = queriesForThreads.get(threadId);
            Q query = ref != null ? ref.get() : null;
            if (query == null) {
                // A new query is not reset here; it starts with whatever parameters createQuery
                // gives it.
                query = createQuery();
                queriesForThreads.put(threadId, new WeakReference<>(query));
            } else {
                // Only the first initialValues.length slots are reset; any later parameter slots
                // keep their values.
                System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            }
            return query;
        }
    }

    /** The given query if the current thread owns it, else the current thread's query. */
    public Q obtainQuery(Q query) {
        // A query owned by the calling thread is reset and returned without taking the lock.
        // Another thread's query is never handed out; the caller gets its own thread's query
        // instead.
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            return query;
        }
        return obtainQuery();
    }
}
