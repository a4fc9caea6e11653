package app.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds tables from entity classes by reflection: every non-static, non-transient field of a
 * stored type (numbers and booleans as INTEGER, float and double as REAL, String as TEXT) is a
 * column named like the field. Each table also gets an _id row key.
 */
public final class DatabaseSchema {

    private DatabaseSchema() {
    }

    public static void createTables(SQLiteDatabase db, Map<String, Class<?>> tables) {
        for (Map.Entry<String, Class<?>> table : tables.entrySet()) {
            createTable(db, table.getValue(), table.getKey());
        }
    }

    /**
     * Creates the table with the class's current columns, unless it exists. Number and boolean
     * columns default to the value a new bean has, as columns added by addColumn do.
     */
    public static void createTable(SQLiteDatabase db, Class<?> cls, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        try {
            Object bean = cls.getDeclaredConstructor().newInstance();
            for (Field field : fields(cls)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                Object value = field.get(bean);
                if (value instanceof Number) {
                    sql.append(" DEFAULT ").append(value);
                } else if (value instanceof Boolean) {
                    sql.append(" DEFAULT ").append((Boolean) value ? 1 : 0);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Drops the table with its rows and creates it empty. */
    public static void recreateTable(SQLiteDatabase db, Class<?> cls, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        createTable(db, cls, table);
    }

    /** Adds an INTEGER column to the class's table; rows already there get defaultValue. */
    public static void addColumn(SQLiteDatabase db, Class<?> cls, String column, int defaultValue) {
        addColumn(db, cls, column, "INTEGER DEFAULT " + defaultValue);
    }

    public static void addTextColumn(SQLiteDatabase db, Class<?> cls, String column) {
        addColumn(db, cls, column, "TEXT");
    }

    /**
     * A table created by an earlier step of the same upgrade already has every current column,
     * so a column that exists is left alone.
     */
    private static void addColumn(SQLiteDatabase db, Class<?> cls, String column, String type) {
        String table = tableOf(cls);
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                    return;
                }
            }
        }
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    /** The first table of DatabaseTables.ALL_TABLES stored from the class. */
    private static String tableOf(Class<?> cls) {
        for (Map.Entry<String, Class<?>> table : DatabaseTables.ALL_TABLES.entrySet()) {
            if (table.getValue() == cls) {
                return table.getKey();
            }
        }
        throw new IllegalArgumentException("No table for " + cls.getName());
    }

    /** The bean's stored fields as column values. */
    public static ContentValues toValues(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass())) {
                Object value = field.get(bean);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Deletes the rows whose key column equals the bean's, then inserts the bean, in one transaction. */
    public static void replace(SQLiteDatabase db, String table, String key, Object bean) {
        ContentValues values = toValues(bean);
        db.beginTransaction();
        try {
            db.delete(table, key + " = ?", new String[]{values.getAsString(key)});
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Reads the matching rows into new beans; a NULL column keeps the bean's own default. */
    public static <T> List<T> query(SQLiteDatabase db, Class<T> cls, String table, String selection,
                                    String[] selectionArgs, String orderBy) {
        List<Field> fields = fields(cls);
        List<T> beans = new ArrayList<>();
        try (Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T bean = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        field.set(bean, read(cursor, i, field.getType()));
                    }
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return beans;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) return cursor.getString(i);
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == short.class || type == Short.class) return cursor.getShort(i);
        return (byte) cursor.getInt(i);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if ((type.isPrimitive() && type != char.class) || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /** The stored fields of the class and its superclasses; fields of other types are skipped. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isSynthetic() && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
