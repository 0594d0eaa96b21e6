package unnamed;

import org.greenrobot.greendao.AbstractDao;

/** A query that supports limit and offset.
 *
 * @param <T> Entity class
 */
public abstract class PagedQuery<T> extends BaseQuery<T> {
    public final int limitIndex;
    /**
     * A value of -1 means the query was built without that clause; the setter for it then throws.
     */
    public final int offsetIndex;

    public PagedQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int limitIndex, int offsetIndex) {
        super(dao, sql, initialValues);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    /** Limit the number of returned entities. */
    public void setLimit(int limit) {
        checkState();
        if (limitIndex == -1) {
            throw new IllegalStateException("Limit must be set with QueryBuilder before it can be used here");
        }
        // The limit is stored as a string in the parameters array at the slot fixed when the query
        // was built.
        parameters[limitIndex] = Integer.toString(limit);
    }

    /** Position where to start returning data. */
    public void setOffset(int offset) {
        checkState();
        if (offsetIndex == -1) {
            throw new IllegalStateException("Offset must be set with QueryBuilder before it can be used here");
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }

    /** Set a parameter value used e.g. in where clauses. For limit and offset use this.{@link #setLimit(int)}
     * and {@link #setOffset(int)} instead. */
    @Override
    public PagedQuery<T> setParameter(int index, Object parameter) {
        // Limit and offset slots are blocked here so they go only through setLimit and setOffset;
        // the index >= 0 check keeps -1 from matching an unset slot.
        if (index >= 0 && (index == limitIndex || index == offsetIndex)) {
            throw new IllegalArgumentException("Illegal parameter index: " + index);
        }
        return (PagedQuery<T>) super.setParameter(index, parameter);
    }
}
