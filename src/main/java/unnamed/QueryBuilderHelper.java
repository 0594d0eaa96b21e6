/*
 * Gathers where conditions for a join to a destination table, keeping the table name, both join
 * properties and an alias. Conditions go into a WhereBuilder created for the destination data
 * source and alias. and and or only build combined conditions, while where and whereOr add to the
 * builder and return this for chaining.
 */
package unnamed;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class QueryBuilderHelper<SRC, DST> {
    public final String tableName;
    public final Property sourceJoinProperty;
    /**
     * Holds the destination data source, the same one the where builder was created with.
     */
    public final AddressHistoryDataSource<DST, ?> property;
    public final Property destinationJoinProperty;
    public final String alias;
    public final WhereBuilder<DST> whereBuilder;

    public QueryBuilderHelper(String tableName, Property sourceJoinProperty, AddressHistoryDataSource<DST, ?> addressHistoryDataSource, Property destinationJoinProperty, String alias) {
        this.tableName = tableName;
        this.sourceJoinProperty = sourceJoinProperty;
        this.property = addressHistoryDataSource;
        this.destinationJoinProperty = destinationJoinProperty;
        this.alias = alias;
        this.whereBuilder = new WhereBuilder<>(addressHistoryDataSource, alias);
    }

    public WhereCondition and(WhereCondition whereCondition, WhereCondition whereCondition2, WhereCondition... whereConditionArr) {
        // The signature requires at least two conditions; the varargs carry any more, and all of
        // them are passed to combine with the spaced separator.
        return this.whereBuilder.combine(" AND ", whereCondition, whereCondition2, whereConditionArr);
    }

    public String getAlias() {
        return this.alias;
    }

    public WhereCondition or(WhereCondition whereCondition, WhereCondition whereCondition2, WhereCondition... whereConditionArr) {
        return this.whereBuilder.combine(" OR ", whereCondition, whereCondition2, whereConditionArr);
    }

    public QueryBuilderHelper<SRC, DST> where(WhereCondition whereCondition, WhereCondition... whereConditionArr) {
        this.whereBuilder.add(whereCondition, whereConditionArr);
        return this;
    }

    public QueryBuilderHelper<SRC, DST> whereOr(WhereCondition whereCondition, WhereCondition whereCondition2, WhereCondition... whereConditionArr) {
        // Builds the combined condition with or first, then adds it as a single condition.
        this.whereBuilder.add(or(whereCondition, whereCondition2, whereConditionArr));
        return this;
    }
}
