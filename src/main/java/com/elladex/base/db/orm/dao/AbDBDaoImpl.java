/*
 * Maps rows of one table to instances of one annotated bean class by reflection, and back. The
 * constructor works out the table name, column fields and key field once, using AbDBHelper's
 * static helpers. Queries then build beans through readRows, and writes build ContentValues
 * through getContentValues. Every call uses the one db field, so a caller runs a start method
 * first and closeDatabase with the same transaction flag afterwards. Each instance holds one open
 * database at a time.
 */
package com.elladex.base.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.base.db.orm.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic table access for one annotated bean class. Every operation works on the database opened
 * by startReadableDatabase or startWritableDatabase and left open until closeDatabase; a failing
 * operation prints its exception and returns -1 (inserts), 0 (counts) or an empty list.
 */
public class AbDBDaoImpl<T> {

    private SQLiteOpenHelper dbHelper;
    private Class<T> clazz;
    private String tableName;
    /**
     * Column fields in AbDBHelper's order, cached so that readRows and getContentValues do not
     * reflect on the class on every call.
     */
    private List<Field> allFields;
    private Field idField;
    private String idColumn;
    /**
     * Set only by the start methods. Every query and write goes through it.
     */
    private SQLiteDatabase db;

    public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = AbDBHelper.getTableName(clazz);
        this.allFields = AbDBHelper.getColumnFields(clazz);
        for (Field field : allFields) {
            if (field.isAnnotationPresent(Id.class)) {
                idField = field;
                idColumn = AbDBHelper.getColumnName(field);
            }
        }
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Looks up the row by the key column. No match gives null, and so does a failed query, because
     * queryList then returns an empty list.
     */
    public T queryOne(int id) {
        List<T> list = queryList(idColumn + "=?", new String[]{String.valueOf(id)});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The clazz argument, not the DAO's own class, decides which bean type is built, so a joined
     * result can be read into another annotated class. Its fields are matched to cursor columns by
     * column name.
     */
    public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            readRows(cursor, clazz, list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean isExist(String selection, String[] selectionArgs) {
        // A failed count returns 0, so an error reads the same as no matching row.
        return queryCount(selection, selectionArgs) > 0;
    }

    public List<T> queryList() {
        return queryList(null, null);
    }

    /**
     * The arguments go straight to SQLiteDatabase.query, where a null columns array selects every
     * column. If building a bean throws partway through, the beans built so far are returned.
     */
    public List<T> queryList(String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            readRows(cursor, clazz, list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        return queryList(null, selection, selectionArgs, null, null, null, null);
    }

    /**
     * Each row as a map from column name to its text value.
     */
    public List<Map<String, String>> queryMapList(String sql, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value is read as text, and SQL NULL becomes a null map value. If two
                    // result columns share a name, the later one overwrites the earlier.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int queryCount(String selection, String[] selectionArgs) {
        try {
            // queryNumEntries counts the rows that match the selection, and the long count is cast
            // down to int.
            return (int) DatabaseUtils.queryNumEntries(db, tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(T t) {
        return insert(t, false);
    }

    /**
     * A zero auto-increment key is left out so that SQLite numbers the row.
     *
     * @param isReplaceConflict replace a row with the same key instead of failing
     * @return the new row id, or -1 on failure
     */
    public long insert(T t, boolean isReplaceConflict) {
        try {
            ContentValues values = getContentValues(t, true);
            if (isReplaceConflict) {
                // With CONFLICT_REPLACE, a row holding the same key or unique value is deleted and
                // the new row inserted; the new row id is returned.
                return db.insertWithOnConflict(tableName, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
            return db.insert(tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return the number of rows inserted
     */
    public long insertList(List<T> list) {
        return insertList(list, false);
    }

    /**
     * Each bean is inserted on its own, so one failure does not stop the rest. Unless the caller
     * started a transaction, each insert commits separately. For example, three beans where one
     * key clashes return 2.
     */
    public long insertList(List<T> list, boolean isReplaceConflict) {
        long count = 0;
        for (T t : list) {
            if (insert(t, isReplaceConflict) != -1) {
                count++;
            }
        }
        return count;
    }

    public long delete(int id) {
        return delete(idColumn + "=?", new String[]{String.valueOf(id)});
    }

    public long delete(Integer... ids) {
        // A call with no ids deletes nothing and returns 0 without touching the database.
        if (ids.length == 0) {
            return 0;
        }
        // For ids 4, 7 and 9 this builds the key column followed by in (?,?,?), with the args 4, 7
        // and 9 bound separately from the SQL text.
        StringBuilder selection = new StringBuilder(idColumn).append(" in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(')');
        return delete(selection.toString(), args);
    }

    public long delete(String selection, String[] selectionArgs) {
        try {
            // Returns the number of rows removed. A null selection removes every row.
            return db.delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long deleteAll() {
        // "1" makes SQLite report the number of rows removed.
        return delete("1", null);
    }

    /**
     * Writes every column of the row with the bean's key.
     *
     * @return the number of rows changed
     */
    public long update(T t) {
        try {
            // The key value for the where clause is read from the bean, while getContentValues
            // leaves the key column out, so the key itself never changes. A bean whose key matches
            // no row returns 0.
            return db.update(tableName, getContentValues(t, false), idColumn + "=?",
                    new String[]{String.valueOf(idField.get(t))});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long updateList(List<T> list) {
        long count = 0;
        for (T t : list) {
            // Adds up the rows changed. A failed update adds 0.
            count += update(t);
        }
        return count;
    }

    public void execSql(String sql, Object[] selectionArgs) {
        try {
            if (selectionArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startWritableDatabase(boolean isTransaction) {
        // getWritableDatabase may create or upgrade the database through the helper the first time
        // it is called.
        db = dbHelper.getWritableDatabase();
        if (isTransaction) {
            // The transaction stays open until closeDatabase(true). It commits only if
            // setTransactionSuccessful was called before then; otherwise it rolls back.
            db.beginTransaction();
        }
    }

    public void startReadableDatabase(boolean isTransaction) {
        db = dbHelper.getReadableDatabase();
        if (isTransaction) {
            db.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * Ends the transaction opened by the matching start call, then closes the database.
     */
    public void closeDatabase(boolean isTransaction) {
        if (db != null) {
            if (isTransaction) {
                // Pass the same flag as the start call. Without setTransactionSuccessful,
                // endTransaction rolls back everything done since beginTransaction.
                db.endTransaction();
            }
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * The key column is left out of updates, and out of inserts when it is a zero auto-increment
     * key. Booleans are stored as "true" or "false".
     */
    private ContentValues getContentValues(T t, boolean isInsert) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : allFields) {
            Object value = field.get(t);
            // For example, on insert an int key of 0 is left out and SQLite assigns the next id,
            // while a key of 12 is inserted as 12 and may clash with an existing row.
            if (field == idField) {
                if (!isInsert || (AbDBHelper.isAutoIncrementId(field)
                        && (value == null || ((Number) value).longValue() == 0))) {
                    continue;
                }
            }
            String column = AbDBHelper.getColumnName(field);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Integer || value instanceof Short) {
                values.put(column, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                // Float is widened to double to match the REAL column.
                values.put(column, ((Number) value).doubleValue());
            } else {
                // Everything else, Boolean and String included, is stored as its toString text; a
                // true field becomes the text true.
                values.put(column, value.toString());
            }
        }
        return values;
    }

    /**
     * Fills one bean per row; columns missing from the cursor and null values leave the bean's
     * own default in place.
     */
    private <E> void readRows(Cursor cursor, Class<E> beanClass, List<E> list) throws Exception {
        // The DAO's own class reuses the cached fields. Any other class is reflected on at every
        // call.
        List<Field> fields = beanClass == clazz ? allFields : AbDBHelper.getColumnFields(beanClass);
        while (cursor.moveToNext()) {
            // The bean class needs a no-argument constructor. If creating the bean throws, reading
            // stops and the caller gets the beans built so far.
            E bean = beanClass.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(AbDBHelper.getColumnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                // The branch follows the field's declared type, not the stored column type, so
                // SQLite's own conversion applies; for example, the text 12 read into an int field
                // gives 12.
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(bean, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(bean, cursor.getShort(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(bean, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // Parses the text written by getContentValues. Any text other than true, in
                    // any letter case, gives false.
                    field.set(bean, Boolean.parseBoolean(cursor.getString(index)));
                } else {
                    field.set(bean, cursor.getString(index));
                }
            }
            list.add(bean);
        }
    }
}
