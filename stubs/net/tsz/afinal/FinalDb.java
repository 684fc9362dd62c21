package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for afinal's FinalDb: stores plain objects in SQLite, one table a class (@Table or
 * the class name), one column a field of a simple type (not static, not @Transient). The key is
 * the @Id field, or a field named id / _id; an int or long key is given by the database on save.
 */
public class FinalDb {
    private static final Map<String, FinalDb> OPEN = new HashMap<>();
    private final SQLiteDatabase db;

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb finalDb = OPEN.get(dbName);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context, dbName);
            OPEN.put(dbName, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        Field key = key(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object v = read(f, entity);
            boolean autoKey = f.equals(key) && isWholeNumber(f) && (v == null || ((Number) v).longValue() == 0);
            if (v != null && !autoKey) {
                values.put(column(f, key), v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : v.toString());
            }
        }
        long rowId = db.insert(table(entity.getClass()), null, values);
        if (key != null && isWholeNumber(key) && rowId != -1) {
            write(key, entity, rowId);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(clazz), null, empty(where) ? null : where, null, null, null, null)) {
            Field key = key(clazz);
            while (c.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : columns(clazz)) {
                    int i = c.getColumnIndex(column(f, key));
                    if (i >= 0 && !c.isNull(i)) {
                        write(f, item, c.getString(i));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public void delete(Object entity) {
        Field key = key(entity.getClass());
        db.delete(table(entity.getClass()), column(key, key) + "=?", new String[]{String.valueOf(read(key, entity))});
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz), empty(where) ? null : where, null);
    }

    /** The table's name; the table is made (or given new columns) on first use. */
    private String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String name = t != null ? t.name() : clazz.getName().replace('.', '_').replace('$', '_');
        Field key = key(clazz);
        List<String> have = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + name + "\")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        if (have.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE \"" + name + "\" (");
            for (Field f : columns(clazz)) {
                sql.append(have.isEmpty() ? "" : ", ").append('"').append(column(f, key)).append("\" ").append(sqlType(f));
                if (f.equals(key)) {
                    sql.append(isWholeNumber(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                have.add(column(f, key));
            }
            db.execSQL(sql.append(')').toString());
        } else {
            for (Field f : columns(clazz)) {
                if (!have.contains(column(f, key))) {
                    db.execSQL("ALTER TABLE \"" + name + "\" ADD COLUMN \"" + column(f, key) + "\" " + sqlType(f));
                }
            }
        }
        return name;
    }

    private static boolean empty(String where) {
        return where == null || where.trim().isEmpty();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
                        && f.getAnnotation(Transient.class) == null && sqlType(f) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field key(Class<?> clazz) {
        Field named = null;
        for (Field f : columns(clazz)) {
            if (f.getAnnotation(Id.class) != null) {
                return f;
            }
            if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                named = f;
            }
        }
        return named;
    }

    private static String column(Field f, Field key) {
        Id id = f.getAnnotation(Id.class);
        return id != null && !id.column().isEmpty() ? id.column() : f.getName();
    }

    private static boolean isWholeNumber(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (isWholeNumber(f) || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    private static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object entity, Object value) {
        String s = String.valueOf(value);
        Class<?> t = f.getType();
        Object v;
        if (t == int.class || t == Integer.class) {
            v = Integer.valueOf(s);
        } else if (t == long.class || t == Long.class) {
            v = Long.valueOf(s);
        } else if (t == short.class || t == Short.class) {
            v = Short.valueOf(s);
        } else if (t == double.class || t == Double.class) {
            v = Double.valueOf(s);
        } else if (t == float.class || t == Float.class) {
            v = Float.valueOf(s);
        } else if (t == boolean.class || t == Boolean.class) {
            v = "1".equals(s) || "true".equalsIgnoreCase(s);
        } else {
            v = s;
        }
        try {
            f.set(entity, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
