// Stands in for xUtils' Selector: a query on the table of one bean class.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private String[] columns;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        // Quotes the column as a name, so an expression is not evaluated; xUtils writes it
        // unquoted.
        orderBy.append(orderBy.length() > 0 ? ", " : "").append('"').append(column).append(desc ? "\" DESC" : "\"");
        return this;
    }

    /** Columns for DbUtils.findDbModelAll. */
    public Selector select(String... columns) {
        this.columns = columns;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy.toString();
    }

    public String[] getColumns() {
        return columns;
    }
}
