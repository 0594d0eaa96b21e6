/*
 * Accumulates conditions for one table in a list and builds grouped conditions as raw SQL with
 * bound values. combine() returns its result without storing it, so the caller passes that result
 * to add().
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Collects the WHERE conditions of a query on one table (under its alias) and combines conditions
 * with AND or OR.
 */
public class WhereBuilder<T> {
    public final AbstractDao<T, ?> dao;
    public final String tablePrefix;
    public final List<WhereCondition> conditions = new ArrayList<>();

    public WhereBuilder(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
    }

    /**
     * Keeps insertion order; the signature requires at least one condition.
     */
    public void add(WhereCondition condition, WhereCondition... more) {
        conditions.add(condition);
        Collections.addAll(conditions, more);
    }

    /**
     * op is inserted verbatim, so it carries its own spaces: with " OR " and two conditions a and
     * b the text is (a OR b), and the values follow in the same order as their placeholders.
     */
    public WhereCondition combine(String op, WhereCondition first, WhereCondition second, WhereCondition... more) {
        StringBuilder sql = new StringBuilder("(");
        List<Object> values = new ArrayList<>();
        append(sql, values, first);
        sql.append(op);
        append(sql, values, second);
        for (WhereCondition condition : more) {
            sql.append(op);
            append(sql, values, condition);
        }
        sql.append(')');
        return new WhereCondition.StringCondition(sql.toString(), values.toArray());
    }

    /**
     * The alias is passed on so column names come out qualified with tablePrefix.
     */
    private void append(StringBuilder sql, List<Object> values, WhereCondition condition) {
        condition.appendTo(sql, tablePrefix);
        condition.appendValuesTo(values);
    }
}
