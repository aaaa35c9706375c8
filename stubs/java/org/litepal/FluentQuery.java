// Stand-in for LitePal's org.litepal.FluentQuery: chained where/order/limit/offset query.
package org.litepal;

import org.litepal.crud.ModelStore;

import java.util.List;

/** A query built by LitePal.where(...), run by find, findFirst or count. */
public final class FluentQuery {

    private String where;
    private String[] args;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.where = ModelStore.where(conditions);
        this.args = ModelStore.args(conditions);
        return this;
    }

    /** SQL order, e.g. "sortTime desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelStore.find(modelClass, where, args, orderBy, limit, offset);
    }

    /** The first matching row in the query's order, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        // The offset is dropped here, so this gives the first match; LitePal's findFirst keeps the
        // query's offset and sets the limit to 1.
        return ModelStore.findFirst(modelClass, where, args, orderBy);
    }

    public int count(Class<?> modelClass) {
        return ModelStore.count(modelClass, where, args);
    }
}
