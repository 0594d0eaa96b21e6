/*
 * Exposes each operation of a greenDAO AbstractDao as an RxJava 1 Observable. Every method packs
 * the DAO call into a Callable and hands it to wrap from RxDaoBase, whose base received the
 * constructor's scheduler. The DAO therefore runs only when that Callable is called. Writes emit
 * the object they were given, deletes emit a null Void, and loads and count emit what the DAO
 * returns.
 */
package unnamed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.annotation.apihint.Experimental;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;

@Experimental
public class RxDao<T, K> extends RxDaoBase {
    public final AbstractDao<T, K> dao;

    @Experimental
    public RxDao(AbstractDao<T, K> dao) {
        // Passes a null scheduler up to RxDaoBase.
        this(dao, null);
    }

    @Experimental
    public RxDao(AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.dao = dao;
    }

    @Experimental
    public AbstractDao<T, K> getDao() {
        return dao;
    }

    @Experimental
    public Observable<T> insert(final T entity) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                // Emits the same entity object rather than a reloaded copy, so subscribers see
                // whatever the DAO set on it during the insert.
                dao.insert(entity);
                return entity;
            }
        });
    }

    @Experimental
    public Observable<T> insertOrReplace(final T entity) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                // Same pattern as insert; only the DAO method differs, and the caller's object is
                // emitted back.
                dao.insertOrReplace(entity);
                return entity;
            }
        });
    }

    @Experimental
    public Observable<T> save(final T entity) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                dao.save(entity);
                return entity;
            }
        });
    }

    @Experimental
    public Observable<T> refresh(final T entity) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                // The fields are reloaded into this same object, which is then emitted.
                dao.refresh(entity);
                return entity;
            }
        });
    }

    @Experimental
    public Observable<T> update(final T entity) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                dao.update(entity);
                return entity;
            }
        });
    }

    @Experimental
    public Observable<Void> delete(final T entity) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                dao.delete(entity);
                // Void observables carry null; only whether the call completes or fails matters to
                // subscribers.
                return null;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteAll() {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                dao.deleteAll();
                return null;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteByKey(final K key) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                dao.deleteByKey(key);
                return null;
            }
        });
    }

    @Experimental
    public Observable<T> loadByKey(final K key) {
        return wrap(new Callable<T>() {

            @Override
            public T call() throws Exception {
                // Emits dao.load's result unchanged, including null when no row matches the key.
                return dao.load(key);
            }
        });
    }

    @Experimental
    public Observable<List<T>> loadAll() {
        return wrap(new Callable<List<T>>() {

            @Override
            public List<T> call() throws Exception {
                return dao.loadAll();
            }
        });
    }

    @Experimental
    public Observable<Long> count() {
        return wrap(new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                // The DAO's row count, boxed as Long.
                return dao.count();
            }
        });
    }

    @Experimental
    public Observable<Object[]> insertArrayInTx(final T... entities) {
        return wrap(new Callable<Object[]>() {

            @Override
            public Object[] call() throws Exception {
                // The whole varargs array goes to the DAO for insertion in one transaction, and
                // that same array is emitted, typed as Object[].
                dao.insertInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Iterable<T>> insertAllInTx(final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {

            @Override
            public Iterable<T> call() throws Exception {
                // The same Iterable object is emitted after the DAO has iterated over it.
                dao.insertInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Object[]> insertOrReplaceArrayInTx(final T... entities) {
        return wrap(new Callable<Object[]>() {

            @Override
            public Object[] call() throws Exception {
                // Array twin of insertOrReplaceAllInTx; both run as one transaction through the
                // DAO and return their input.
                dao.insertOrReplaceInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Iterable<T>> insertOrReplaceAllInTx(final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {

            @Override
            public Iterable<T> call() throws Exception {
                dao.insertOrReplaceInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Object[]> saveArrayInTx(final T... entities) {
        return wrap(new Callable<Object[]>() {

            @Override
            public Object[] call() throws Exception {
                // saveInTx also receives the caller's array, which is emitted back unchanged in
                // identity.
                dao.saveInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Iterable<T>> saveAllInTx(final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {

            @Override
            public Iterable<T> call() throws Exception {
                dao.saveInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Iterable<T>> updateAllInTx(final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {

            @Override
            public Iterable<T> call() throws Exception {
                // Iterable and array update variants differ only in input type; updateArrayInTx
                // follows below.
                dao.updateInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Object[]> updateArrayInTx(final T... entities) {
        return wrap(new Callable<Object[]>() {

            @Override
            public Object[] call() throws Exception {
                dao.updateInTx(entities);
                return entities;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteArrayInTx(final T... entities) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Deletes the given entities in one transaction and emits null.
                dao.deleteInTx(entities);
                return null;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteAllInTx(final Iterable<T> entities) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                dao.deleteInTx(entities);
                return null;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteByKeysArrayInTx(final K... keys) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Deletes by key rather than by entity, so the entity objects never need to be
                // loaded first.
                dao.deleteByKeyInTx(keys);
                return null;
            }
        });
    }

    @Experimental
    public Observable<Void> deleteByKeysInTx(final Iterable<K> keys) {
        return wrap(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Iterable form of deleteByKeysArrayInTx, also emitting null.
                dao.deleteByKeyInTx(keys);
                return null;
            }
        });
    }
}
