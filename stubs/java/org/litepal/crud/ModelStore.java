// Stand-in for LitePal's storage engine: maps model classes to tables of an Android SQLite database.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store behind LitePal and LitePalSupport. One database file, "litepal.db", in the app's
 * databases folder; one table per model class, named after the class, created on first use from
 * the class's fields (missing columns are added to an existing table). Every table has the
 * primary key column "id". Conditions are SQL where clauses with ? placeholders followed by their
 * arguments, as callers write them.
 */
public final class ModelStore {

    public static final String DATABASE_NAME = "litepal.db";

    private static final Object LOCK = new Object();
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();
    private static final Set<String> CREATED = new HashSet<>();

    private static Context appContext;
    private static Context openedFor;
    private static SQLiteDatabase database;

    private ModelStore() {
    }

    public static void setContext(Context context) {
        synchronized (LOCK) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // ---- queries -------------------------------------------------------------------------------

    /** Rows matching the where clause (may be null), in the given order, limit and offset (-1 = none). */
    public static <T> List<T> find(Class<T> modelClass, String where, String[] args, String orderBy, int limit, int offset) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table.name);
            if (where != null && where.trim().length() > 0) {
                sql.append(" WHERE ").append(where);
            }
            if (orderBy != null && orderBy.trim().length() > 0) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (limit >= 0 || offset > 0) {
                sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
                if (offset > 0) {
                    sql.append(" OFFSET ").append(offset);
                }
            }
            List<T> result = new ArrayList<>();
            Cursor cursor = db(table).rawQuery(sql.toString(), args);
            try {
                while (cursor.moveToNext()) {
                    result.add(modelClass.cast(read(table, cursor)));
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    public static <T> T findFirst(Class<T> modelClass, String where, String[] args, String orderBy) {
        List<T> list = find(modelClass, where, args, orderBy, 1, -1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(Class<?> modelClass, String where, String[] args) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            String sql = "SELECT COUNT(*) FROM " + table.name;
            if (where != null && where.trim().length() > 0) {
                sql += " WHERE " + where;
            }
            Cursor cursor = db(table).rawQuery(sql, args);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }

    // ---- changes -------------------------------------------------------------------------------

    public static int delete(Class<?> modelClass, String where, String[] args) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            return db(table).delete(table.name, where, args);
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String where, String[] args) {
        synchronized (LOCK) {
            Table table = table(modelClass);
            if (values == null || values.size() == 0) {
                return 0;
            }
            return db(table).update(table.name, values, where, args);
        }
    }

    /** Inserts an unsaved model, or writes the non-null fields of a saved one to its row. */
    static boolean save(LitePalSupport model) {
        synchronized (LOCK) {
            Table table = table(model.getClass());
            SQLiteDatabase db = db(table);
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                Object value = get(field, model);
                if (value != null) {
                    put(values, field.getName(), value);
                }
            }
            if (model.isSaved()) {
                if (values.size() > 0) {
                    db.update(table.name, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                }
                return true;
            }
            long rowId = values.size() > 0
                    ? db.insert(table.name, null, values)
                    : db.insert(table.name, "id", null);
            if (rowId == -1) {
                return false;
            }
            assignId(table, model, rowId);
            return true;
        }
    }

    /** update/updateAll of a model: fields that differ from a fresh instance, plus setToDefault ones. */
    static int update(LitePalSupport model, String... conditions) {
        synchronized (LOCK) {
            Table table = table(model.getClass());
            Object fresh = newInstance(model.getClass());
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                Object value = get(field, model);
                Object defaultValue = get(field, fresh);
                boolean toDefault = model.fieldsToSetToDefault != null && model.fieldsToSetToDefault.contains(field.getName());
                if (toDefault) {
                    put(values, field.getName(), defaultValue);
                } else if (value != null && !value.equals(defaultValue)) {
                    put(values, field.getName(), value);
                }
            }
            if (values.size() == 0) {
                return 0;
            }
            return db(table).update(table.name, values, where(conditions), args(conditions));
        }
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        synchronized (LOCK) {
            SQLiteDatabase db = db(table(models.iterator().next().getClass()));
            boolean all = true;
            db.beginTransaction();
            try {
                for (T model : models) {
                    all &= model != null && save(model);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return all;
        }
    }

    // ---- conditions ----------------------------------------------------------------------------

    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- tables --------------------------------------------------------------------------------

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field idField;

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName();
        }
    }

    private static Table table(Class<?> type) {
        Table table = TABLES.get(type);
        if (table != null) {
            return table;
        }
        table = new Table(type);
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields of any other type are skipped. So java.util.Date fields and fields
                // holding other models get no column here, unlike LitePal, which stores dates and
                // maps associations between models.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                field.setAccessible(true);
                if (isIdName(field.getName())) {
                    Class<?> t = field.getType();
                    if (t == long.class || t == Long.class || t == int.class || t == Integer.class) {
                        table.idField = field;
                    }
                    continue;
                }
                table.columns.add(field);
            }
        }
        TABLES.put(type, table);
        return table;
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static String columnDefinition(Field field) {
        String type = sqlType(field.getType());
        StringBuilder sb = new StringBuilder(field.getName()).append(' ').append(type);
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            if (column.unique()) {
                sb.append(" UNIQUE");
            }
            if (!column.nullable()) {
                sb.append(" NOT NULL");
            }
            String def = column.defaultValue();
            if (def.length() > 0) {
                sb.append(" DEFAULT ").append(defaultLiteral(field.getType(), type, def));
            }
        }
        return sb.toString();
    }

    private static String defaultLiteral(Class<?> javaType, String sqlType, String value) {
        if (javaType == boolean.class || javaType == Boolean.class) {
            return "true".equalsIgnoreCase(value) || "1".equals(value) ? "1" : "0";
        }
        if (!"TEXT".equals(sqlType)) {
            try {
                Double.parseDouble(value);
                return value;
            } catch (NumberFormatException e) {
                return DatabaseUtils.sqlEscapeString(value);
            }
        }
        return DatabaseUtils.sqlEscapeString(value);
    }

    // ---- database ------------------------------------------------------------------------------

    /** The open database, reopened when the application changed or the database was closed. */
    private static SQLiteDatabase db(Table table) {
        Context context = currentApplication();
        if (context == null) {
            context = appContext;
        }
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (database == null || !database.isOpen() || openedFor != context) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            openedFor = context;
            CREATED.clear();
        }
        if (!CREATED.contains(table.name)) {
            createOrExtend(database, table);
            CREATED.add(table.name);
        }
        return database;
    }

    private static void createOrExtend(SQLiteDatabase db, Table table) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.name + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : table.columns) {
                sql.append(", ").append(columnDefinition(field));
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        // Columns are only ever added, so a field removed from the model keeps its column; LitePal
        // drops the columns of removed fields when the database version is raised.
        for (Field field : table.columns) {
            if (!existing.contains(field.getName().toLowerCase())) {
                // SQLite cannot add a UNIQUE column through ALTER TABLE, so a unique field added
                // to an existing table is left without its unique constraint here.
                db.execSQL("ALTER TABLE " + table.name + " ADD COLUMN " + columnDefinition(field).replace(" UNIQUE", ""));
            }
        }
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }

    // ---- rows and fields -----------------------------------------------------------------------

    private static Object read(Table table, Cursor cursor) {
        Object model = newInstance(table.type);
        for (Field field : table.columns) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                if (!field.getType().isPrimitive()) {
                    set(field, model, null);
                }
                continue;
            }
            set(field, model, value(field.getType(), cursor, index));
        }
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        assignId(table, (LitePalSupport) model, id);
        return model;
    }

    private static Object value(Class<?> t, Cursor cursor, int index) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
                String s = cursor.getString(index);
                return "true".equalsIgnoreCase(s) || "1".equals(s);
            }
            return cursor.getLong(index) != 0;
        }
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? (char) 0 : s.charAt(0);
        }
        return cursor.getString(index);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static void assignId(Table table, LitePalSupport model, long id) {
        model.baseObjId = id;
        if (table.idField != null) {
            Class<?> t = table.idField.getType();
            set(table.idField, model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A model instance: the no-argument constructor, else the shortest one fed default values. */
    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                    best = c;
                }
            }
            if (best == null) {
                throw new IllegalStateException("no constructor in " + type.getName());
            }
            best.setAccessible(true);
            Class<?>[] params = best.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultArgument(params[i]);
            }
            return best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Object defaultArgument(Class<?> t) {
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return (char) 0;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        if (t == short.class) {
            return (short) 0;
        }
        if (t == int.class) {
            return 0;
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        return null;
    }
}
