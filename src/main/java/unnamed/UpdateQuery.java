/*
 * Query that runs a statement returning no rows. create converts the raw arguments into a Builder
 * and obtains a query from it. The setParameter overloads narrow the return type so calls can be
 * chained. executeUpdateInTransaction runs the SQL with the bound parameters.
 */
package unnamed;

import java.util.Date;

import org.greenrobot.greendao.database.Database;

public class UpdateQuery<T> extends BaseQuery<T> {
    public final Builder<T> builder;

    public static <T2> UpdateQuery<T2> create(AddressHistoryDataSource<T2, ?> dataSource, String sql, Object[] initialBindings) {
        // Arguments are turned into strings by BaseQuery.toStringArray before they become the
        // builder's initial bindings.
        return new Builder<>(dataSource, sql, BaseQuery.toStringArray(initialBindings)).obtainQuery();
    }

    public UpdateQuery(Builder<T> builder, AddressHistoryDataSource<T, ?> dataSource, String sql, String[] initialBindings) {
        super(dataSource, sql, initialBindings);
        this.builder = builder;
    }

    public void executeUpdateInTransaction() {
        checkThread();
        Database session = dao.getDatabase();
        // Inside an open transaction the statement joins it and leaves the commit to the caller;
        // otherwise a transaction is opened here and ended in finally. If execSQL throws, the
        // transaction ends without setTransactionSuccessful and the change is rolled back.
        if (session.inTransaction()) {
            dao.getDatabase().execSQL(sql, parameters);
        } else {
            session.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, parameters);
                session.setTransactionSuccessful();
            } finally {
                session.endTransaction();
            }
        }
    }

    public UpdateQuery<T> toBuilder() {
        return this.builder.obtainQuery(this);
    }

    @Override
    public UpdateQuery<T> setParameter(int parameterOrdinal, Boolean value) {
        return (UpdateQuery<T>) super.setParameter(parameterOrdinal, value);
    }

    @Override
    public UpdateQuery<T> setParameter(int parameterOrdinal, Object value) {
        return (UpdateQuery<T>) super.setParameter(parameterOrdinal, value);
    }

    @Override
    public UpdateQuery<T> setParameter(int parameterOrdinal, Date date) {
        return (UpdateQuery<T>) super.setParameter(parameterOrdinal, date);
    }

    public static final class Builder<T2> extends QueryBuilderBase<T2, UpdateQuery<T2>> {
        public Builder(AddressHistoryDataSource<T2, ?> dataSource, String sql, String[] initialBindings) {
            super(dataSource, sql, initialBindings);
        }

        @Override
        public UpdateQuery<T2> createQuery() {
            // Each new query gets a clone of the initial values, so setParameter on one query
            // changes neither the builder's bindings nor other queries.
            return new UpdateQuery<>(this, dao, sql, initialValues.clone());
        }
    }
}
