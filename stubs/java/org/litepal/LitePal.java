// Stand-in for LitePal (org.litepal): a small ORM over SQLite. Each model class is a table named after the class, with one
// column per declared field (String, numbers, Boolean) plus the row id "baseObjId"; values are always bound as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public final class LitePal {
    /**
     * Rows here are keyed by a column named baseObjId; LitePal's own tables name that primary key
     * column id.
     */
    public static final String ID = "baseObjId";
    private static SQLiteOpenHelper helper;
    private static final Set<String> checkedTables = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) return;
        // The database name and version are fixed here and no litepal.xml is read; LitePal itself
        // takes both, and the list of mapped classes, from that file.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** where("aurl = ?", url): the first string is the condition, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** The database, with the model's table created (or missing columns added) on first use. */
    public static synchronized SQLiteDatabase db(Class<?> model) {
        if (helper == null) throw new IllegalStateException("LitePal is not initialized: call LitePal.initialize(context)");
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = model.getSimpleName();
        // Each model's table is created, and missing columns are added, the first time the class
        // is used; LitePal itself builds tables from litepal.xml and changes them only when the
        // version there rises.
        if (checkedTables.add(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : columns(model)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    /** Declared non-static, non-transient fields of a supported type, from the model class up to LitePalSupport. */
    private static List<Field> columns(Class<?> model) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Only text, number and boolean fields become columns here, so a Date field is skipped;
     * LitePal itself stores Date fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class || t == Character.class || t == char.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        return null;
    }

    public static ContentValues toValues(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object o = f.get(model);
                String k = f.getName();
                if (o == null) v.putNull(k);
                else if (o instanceof Boolean) v.put(k, (Boolean) o ? 1 : 0);
                else if (o instanceof Double || o instanceof Float) v.put(k, ((Number) o).doubleValue());
                else if (o instanceof Number) v.put(k, ((Number) o).longValue());
                else v.put(k, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    static <T> T fromCursor(Class<T> model, Cursor c) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = model.getDeclaredConstructor();
        ctor.setAccessible(true);
        T obj = ctor.newInstance();
        for (Field f : columns(model)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> t = f.getType();
            Object value;
            if (t == String.class) value = c.getString(i);
            else if (t == int.class || t == Integer.class) value = c.getInt(i);
            else if (t == long.class || t == Long.class) value = c.getLong(i);
            else if (t == boolean.class || t == Boolean.class) value = c.getInt(i) != 0;
            else if (t == float.class || t == Float.class) value = c.getFloat(i);
            else if (t == double.class || t == Double.class) value = c.getDouble(i);
            else if (t == short.class || t == Short.class) value = c.getShort(i);
            else if (t == byte.class || t == Byte.class) value = (byte) c.getInt(i);
            else { String s = c.getString(i); value = s.isEmpty() ? null : s.charAt(0); }
            f.set(obj, value);
        }
        if (obj instanceof LitePalSupport) ((LitePalSupport) obj).assignBaseObjId(c.getLong(c.getColumnIndexOrThrow(ID)));
        return obj;
    }

    public static final class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            SQLiteDatabase db = db(modelClass);
            String sql = "SELECT * FROM \"" + modelClass.getSimpleName() + "\"";
            String[] args = null;
            if (conditions != null && conditions.length > 0 && conditions[0] != null) {
                sql += " WHERE " + conditions[0];
                args = new String[conditions.length - 1];
                for (int i = 0; i < args.length; i++) args[i] = conditions[i + 1] == null ? "" : conditions[i + 1]; // NULL never equals
            }
            List<T> out = new ArrayList<>();
            try (Cursor c = db.rawQuery(sql, args)) {
                while (c.moveToNext()) out.add(fromCursor(modelClass, c));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + modelClass.getName() + " (a no-argument constructor is needed)", e);
            }
            return out;
        }
    }
}
