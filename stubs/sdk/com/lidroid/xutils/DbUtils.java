// Stands in for xUtils' DbUtils: stores beans annotated with @Table/@Id/@Column in Android's SQLite,
// one table per class, created on first use; values are bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(final DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // With no listener the tables stay as they are, whereas xUtils drops every table when
            // the version changes; a lower version also makes SQLiteOpenHelper throw here, while
            // xUtils hands a downgrade to the listener like an upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(DbUtils.this, oldVersion, newVersion);
                }
            }
        };
        helper.getWritableDatabase();
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        config.setDbVersion(dbVersion);
        config.setDbUpgradeListener(dbUpgradeListener);
        return create(config);
    }

    public static DbUtils create(DaoConfig daoConfig) {
        // Builds a new instance with its own helper on every call; xUtils returns its cached
        // instance when a database of the same name was opened before.
        return new DbUtils(daoConfig);
    }

    public void close() {
        helper.close();
    }

    public void save(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Replaces the row with the same id; an auto id of 0 inserts a new row. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            deleteById(entity.getClass(), info(entity.getClass()).id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = info(entityType);
        delete(entityType, WhereBuilder.b(table.columns.get(table.id), "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            TableInfo table = table(entityType);
            helper.getWritableDatabase().delete(quote(table.name), whereBuilder.getSql(), whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = info(entityType);
        return findFirst(Selector.from(entityType).where(table.columns.get(table.id), "=", idValue));
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    public long count(Selector selector) throws DbException {
        Cursor cursor = rawQuery(selector, "COUNT(*)", "");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public List<DbModel> findDbModelAll(Selector selector) throws DbException {
        StringBuilder columns = new StringBuilder();
        for (String column : selector.getColumns()) {
            // Each entry is double-quoted as a column name, so an expression such as COUNT(*) is
            // not evaluated here, unlike xUtils.
            columns.append(columns.length() > 0 ? ", " : "").append(quote(column));
        }
        Cursor cursor = rawQuery(selector, columns.toString(), "");
        List<DbModel> models = new ArrayList<DbModel>();
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private void insert(Object entity, int conflict) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            ContentValues values = new ContentValues();
            for (Map.Entry<Field, String> column : table.columns.entrySet()) {
                Object value = column.getKey().get(entity);
                if (column.getKey() == table.id && table.autoId && ((Number) value).longValue() == 0) {
                    continue;
                }
                if (value == null) {
                    values.putNull(column.getValue());
                } else if (value instanceof Boolean) {
                    values.put(column.getValue(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column.getValue(), value instanceof Double || value instanceof Float
                            ? ((Number) value).doubleValue() : ((Number) value).longValue());
                } else {
                    values.put(column.getValue(), (String) value);
                }
            }
            long rowId = helper.getWritableDatabase().insertWithOnConflict(quote(table.name), null, values, conflict);
            if (rowId == -1) {
                throw new DbException(new IllegalStateException("insert failed: " + table.name));
            }
            if (table.autoId && values.get(table.columns.get(table.id)) == null) {
                table.id.set(entity, table.id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Cursor cursor = rawQuery(selector, "*", limit);
        List<T> list = new ArrayList<T>();
        try {
            TableInfo table = info(selector.getEntityType());
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) table.constructor().newInstance();
                for (Map.Entry<Field, String> column : table.columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getValue());
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.getKey().set(entity, read(cursor, index, column.getKey().getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private Cursor rawQuery(Selector selector, String columns, String limit) throws DbException {
        try {
            TableInfo table = table(selector.getEntityType());
            WhereBuilder where = selector.getWhere();
            String sql = "SELECT " + columns + " FROM " + quote(table.name)
                    + (where != null ? " WHERE " + where.getSql() : "")
                    + (selector.getOrderBy().length() > 0 ? " ORDER BY " + selector.getOrderBy() : "") + limit;
            return helper.getWritableDatabase().rawQuery(sql, where != null ? where.getArgs() : null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getFloat(index);
    }

    /** Table info of a class, creating its table in this database on first use. */
    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = info(entityType);
        if (createdTables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (Map.Entry<Field, String> column : table.columns.entrySet()) {
                Class<?> type = column.getKey().getType();
                sql.append(quote(column.getValue())).append(' ').append(type == String.class ? "TEXT"
                        : SQL_REAL.contains(type) ? "REAL" : "INTEGER");
                if (column.getKey() == table.id) {
                    sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                sql.append(", ");
            }
            sql.setLength(sql.length() - 2);
            try {
                helper.getWritableDatabase().execSQL(sql.append(')').toString());
            } catch (RuntimeException e) {
                createdTables.remove(entityType);
                throw new DbException(e);
            }
        }
        return table;
    }

    private static final Set<Class<?>> SQL_REAL = new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(
            double.class, Double.class, float.class, Float.class));
    /**
     * Fields of any other type, such as Date, byte[], short, byte or char, are skipped without
     * error, though xUtils stores them in columns.
     */
    private static final Set<Class<?>> STORED = new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(
            String.class, int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class,
            double.class, Double.class, float.class, Float.class));
    private static final Map<Class<?>, TableInfo> tableInfos = new java.util.concurrent.ConcurrentHashMap<Class<?>, TableInfo>();

    private static TableInfo info(Class<?> entityType) {
        TableInfo table = tableInfos.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            tableInfos.put(entityType, table);
        }
        return table;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** The stored fields of a bean class and its superclasses, with their column names. */
    private static class TableInfo {
        final Class<?> type;
        final String name;
        final Map<Field, String> columns = new LinkedHashMap<Field, String>();
        Field id;
        final boolean autoId;

        TableInfo(Class<?> type) {
            this.type = type;
            Table annotation = type.getAnnotation(Table.class);
            // Without a table name this uses the simple class name; xUtils uses the full class
            // name with dots replaced by underscores, so its tables get other names.
            name = annotation != null && annotation.name().length() > 0 ? annotation.name() : type.getSimpleName();
            for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || !STORED.contains(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String column = field.getName();
                    if (field.isAnnotationPresent(Id.class)) {
                        column = field.getAnnotation(Id.class).column();
                        id = field;
                    } else if (field.isAnnotationPresent(Column.class)) {
                        column = field.getAnnotation(Column.class).column();
                    }
                    if (id == null && (column.equals("id") || column.equals("_id"))) {
                        id = field;
                    }
                    columns.put(field, column);
                }
            }
            // Only primitive int and long ids count as auto ids here; xUtils also auto-increments
            // Integer and Long ids.
            autoId = id.getType() == int.class || id.getType() == long.class;
        }

        Constructor<?> constructor() throws NoSuchMethodException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName;
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }
}
