/*
 * Stand-in for the LitePal library, which no registry reachable here serves. It keeps only the
 * members this app calls and does their work over Android's own SQLite: one table per model
 * class, named after the class, with an id column and a text column for each of its fields.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Opens the app's database for this context; a new Application gets its own. */
    public static synchronized void initialize(Context context) {
        if (database != null) database.close();
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return where().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), arguments(conditions));
    }

    public static synchronized <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        for (T model : models) model.save();
        return true;
    }

    /** The class's text fields, each a column of its table. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.getType() != String.class) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** The database, with the class's table made on first use. */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + modelClass.getSimpleName()
                    + " (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) sql.append(", ").append(field.getName()).append(" text");
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, clause(conditions),
                arguments(conditions), null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns(modelClass)) {
                    field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                ((LitePalSupport) model).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
