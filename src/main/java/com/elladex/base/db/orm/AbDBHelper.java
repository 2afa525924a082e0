/*
 * Turns a list of annotated bean classes into SQLite tables, one CREATE TABLE IF NOT EXISTS
 * statement per class, built from its @Table name and its @Column and @Id fields. The static
 * helpers that work out table names, column fields, column names and SQL types are also used by
 * AbDBDaoImpl. Because both share them, the schema made here and the values that DAO reads and
 * writes follow the same rules. Creation and upgrade run the same statements.
 */
package com.elladex.base.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper that creates one table per registered bean class from its annotations.
 */
public class AbDBHelper extends SQLiteOpenHelper {

    /**
     * The classes whose tables onCreate and onUpgrade create, in array order. They are given once,
     * by the constructor.
     */
    private Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, CursorFactory factory, int version,
                      Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Creates the tables of classes registered since the stored version; existing tables are kept
     * as they are, so the subclass adds their new columns itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            // Each statement uses IF NOT EXISTS, so running it again on upgrade skips tables that
            // already exist instead of failing.
            db.execSQL(getCreateTableSql(clazz));
        }
    }

    /**
     * The @Table name, or the simple class name when the class has none.
     */
    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    /**
     * The non-static fields carrying @Column or @Id, of the class and its superclasses, made
     * accessible.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up the class chain, stopping before Object, so fields declared in superclasses
        // become columns too. A subclass's own fields come before its superclass's fields, and
        // this also sets the column order in CREATE TABLE.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields never become columns, even when they carry an annotation.
                if (!Modifier.isStatic(field.getModifiers())
                        && (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Id.class))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * The @Column name, or the field name for an @Id field without @Column.
     */
    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.name() : field.getName();
    }

    /**
     * True for an int or long @Id field, which SQLite numbers itself.
     */
    public static boolean isAutoIncrementId(Field field) {
        // getColumnType maps int, long, short and their boxed types all to INTEGER, so a short key
        // also counts as auto-increment here.
        return field.isAnnotationPresent(Id.class) && "INTEGER".equals(getColumnType(field.getType()));
    }

    /**
     * Whole numbers are INTEGER, float and double REAL; String and boolean (stored as "true" or
     * "false") are TEXT.
     */
    private static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static String getCreateTableSql(Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // For example, a long field with @Column name size gives the fragment size INTEGER.
            sql.append(getColumnName(field)).append(' ').append(getColumnType(field.getType()));
            if (field.isAnnotationPresent(Id.class)) {
                // An int key gives INTEGER PRIMARY KEY AUTOINCREMENT, which makes it SQLite's row
                // id. A String key gives a plain TEXT PRIMARY KEY.
                sql.append(isAutoIncrementId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        // A class with no annotated fields yields an empty column list, which SQLite does not
        // accept.
        sql.append(')');
        return sql.toString();
    }
}
