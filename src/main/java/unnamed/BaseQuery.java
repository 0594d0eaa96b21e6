package unnamed;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A prepared SQL statement on a table with its bound parameters; a query belongs to the thread
 * that created it.
 */
public abstract class BaseQuery<T> {
    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final String[] parameters;
    public final Thread ownerThread;

    public BaseQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = initialValues;
        this.ownerThread = Thread.currentThread();
    }

    public static String[] toStringArray(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = values[i] != null ? values[i].toString() : null;
        }
        return strings;
    }

    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }

    /** Another name of checkThread. */
    public void checkState() {
        checkThread();
    }

    public BaseQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        parameters[index] = parameter != null ? parameter.toString() : null;
        return this;
    }

    public BaseQuery<T> setParameter(int index, Date parameter) {
        return setParameter(index, parameter != null ? (Object) parameter.getTime() : null);
    }

    public BaseQuery<T> setParameter(int index, Boolean parameter) {
        return setParameter(index, parameter != null ? (Object) (parameter ? 1 : 0) : null);
    }
}
