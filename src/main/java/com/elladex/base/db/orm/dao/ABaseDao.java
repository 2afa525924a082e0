package com.elladex.base.db.orm.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 数据库操作基类
 * </p>
 */
public abstract class ABaseDao<T> extends AbDBDaoImpl<T> implements
        ViewEventConster {

    /**
     * Every public operation below holds this per-instance lock from opening the database until
     * closing it, so calls on the same DAO never interleave. Because the lock is per instance, two
     * DAO objects sharing one helper are not serialized against each other.
     */
    public byte[] daoLock = new byte[0];
    /**
     * Default page size of 10 rows, left to subclasses.
     */
    protected int PageSize = 10;

    public ABaseDao(SQLiteOpenHelper dbHelper, Class<T> tClass) {
        super(dbHelper, tClass);
    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return super.getDbHelper();
    }

    /**
     * <p>
     * 根据主键查询单个对象
     * </p>
     * 使用说明如下：
     *
     * <pre>
     * 使用示例：
     * T result;
     * result = imQueryOne(1);
     * </pre>
     *
     * @param key 数据表的主键
     * @return T
     */
    public T imQueryOne(int key) {
        synchronized (daoLock) {
            // Reads open a readable database without a transaction. The close call passes the same
            // false so it matches the open mode. The result is captured before the close and
            // returned afterwards.
            startReadableDatabase(false);
            T t = super.queryOne(key);
            closeDatabase(false);
            return t;
        }
    }

    /**
     * <p>
     * 根据sql语句查询信息
     * </p>
     *
     * @param sql 查询语句
     * @param selectionArgs 查询条件值
     * @param tClass 结果对象类型
     * @return List<T>
     */
    public List<T> imRawQuery(String sql, String[] selectionArgs, Class<T> tClass) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> results = super.rawQuery(sql, selectionArgs, tClass);
            closeDatabase(false);
            return results;
        }
    }

    /**
     * <p>
     * 查询数据表中条件数据是否存在
     * </p>
     * other:
     *
     * <pre>
     * 使用示例：
     * boolean bC = imIsExist("classId=?",new String[]{"32"});
     * </pre>
     *
     * @param selection 查询条件
     * @param selectionArgs 查询条件值
     * @return boolean
     */
    public boolean imIsExist(String selection, String[] selectionArgs) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            boolean ex = super.isExist(selection, selectionArgs);
            closeDatabase(false);
            return ex;
        }

    }

    /**
     * <p>
     * 查询所有数据表信息
     * </p>
     *
     * @return List<T> 返回查询到的所有对象数据
     */
    public List<T> imQueryList() {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> results = super.queryList();
            closeDatabase(false);
            return results;
        }
    }

    /**
     * <p>
     * 根据sql语句更新信息（不开启事务）
     * </p>
     * <p>
     * 使用说明如下：
     * </p>
     *
     * <pre>
     * 使用示例：
     * imUpdate("update UserBean set nickname=? where userId =?",new String[]{"name","1"});
     * </pre>
     *
     * @param sql
     * @param bindArgs
     */
    public void imUpdate(String sql, String[] bindArgs) {
        synchronized (daoLock) {
            startWritableDatabase(false);
            // This calls the superclass execSql directly, skipping the transactional override at
            // the bottom of this class. It therefore runs with no transaction and no success mark.
            // Both open and close use false to match.
            super.execSql(sql, bindArgs);
            closeDatabase(false);
        }
    }

    /**
     * @Description: 可实现分页查询
     * @param: @param columns 所有列名
     * @param: @param selection
     * @param: @param selectionArgs
     * @param: @param groupBy : 分组的字段列表
     * @param: @param having : 分组的条件
     * @param: @param orderBy ： 排序规则
     * @param: @param limit ： 分页的条件
     * @param: @return
     * @return List<T>
     */
    public List<T> imQueryList(String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having,
                               String orderBy, String limit) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            // The parameters go straight to the superclass query. A null limit or orderBy leaves
            // that clause to the superclass.
            List<T> results = super.queryList(columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
            closeDatabase(false);

            return results;
        }
    }

    /**
     * <p>
     * 查询数据表
     * </p>
     *
     * @param selection 查询条件
     * @param selectionArgs 查询的条件的值
     * @return List<T> 返回查询到的所有对象数据
     */
    public List<T> imQueryList(String selection, String[] selectionArgs) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<T> results = super.queryList(selection, selectionArgs);
            closeDatabase(false);
            return results;
        }
    }

    /**
     * <p>
     * 插入数据
     * </p>
     * 说明：插入的对象数据不能为空。
     *
     * @param t
     * @return long 插入结果
     */
    public long imInsert(T t) {
        synchronized (daoLock) {
            // Every write follows the same order: open writable with a transaction, run the
            // operation, mark it successful, then close with true. The success mark must come
            // before the close so the closing step sees the transaction as successful.
            startWritableDatabase(true);
            long iCount = super.insert(t);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;
        }
    }

    /**
     * <p>
     * 插入数据
     * </p>
     * 说明：插入的对象数据不能为空。
     *
     * @param t
     * @return long 插入结果
     */
    public long imInsert(T t, boolean isReplaceConflict) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long iCount = super.insert(t, isReplaceConflict);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;

        }
    }

    /**
     * 批量添加数据，成功后发送更新通知
     *
     * @param list
     * @return
     */
    public long imInsertList(List<T> list) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // Returns the count reported by the superclass. A count of zero or less means no
            // notification is sent.
            long iCount = super.insertList(list);
            setTransactionSuccessful();
            closeDatabase(true);
            // The update notification is posted only when at least one row was inserted, and only
            // after the database is closed and the lock is about to be released. The overload with
            // isReplaceConflict posts nothing.
            if (iCount > 0) {
                EventBusUtil.getInstance()
                        .post(
                                new ViewMessage(NODE_INFO_UPDATE, null));
            }
            return iCount;

        }
    }

    /**
     * <p>
     * 导入多条List数据
     * </p>
     * 说明：插入的对象列表不能为空null。
     *
     * @param list
     * @return long 返回成功导入的数据条数
     */
    public long imInsertList(List<T> list, boolean isReplaceConflict) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // Same transaction order as imInsert. isReplaceConflict is handed through unchanged to
            // choose the conflict behaviour.
            long iCount = super.insertList(list, isReplaceConflict);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;

        }
    }

    /**
     * <p>
     * 根据主键删除数据表对应数据
     * </p>
     *
     * @param key 删除的数据主键值
     */
    public long imDelete(int key) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // Deletes by a single primary key. The returned count comes from the superclass, and
            // it is zero when nothing matched.
            long iCount = super.delete(key);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;
        }
    }

    /**
     * <p>
     * 根据对象数据的主键,删除对应数据表信息
     * </p>
     *
     * @param keys 删除的数据主键值,可为多个
     */
    public long imDelete(Integer... keys) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // Varargs overload. It is chosen over imDelete(int) only when Integer objects or an
            // array are passed; a single int literal picks the other overload.
            long iCount = super.delete(keys);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;

        }
    }

    /**
     * <p>
     * 删除数据表对应条件数据
     * </p>
     *
     * <pre>
     * 删除说明：
     * imDelete("pId=? and nickname = ?",new String[]{"1","nickName"})
     * 根据指定的pId和nickName删除表中对应的所有数据
     * </pre>
     *
     * @param selection 删除条件
     * @param selectionArgs 删除条件值
     */
    public long imDelete(String selection, String[] selectionArgs) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long iCount = super.delete(selection, selectionArgs);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;

        }
    }

    /**
     * <p>
     * 删除数据表下所有数据
     * </p>
     */
    public long imDeleteAll() {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // Removes every row of this DAO's table inside one transaction.
            long iCount = super.deleteAll();
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;
        }
    }

    /**
     * <p>
     * 更新指定对象数据至数据表
     * </p>
     *
     * @param t
     * @return long 返回成功修改的数据条数
     */
    public long imUpdate(T t) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            long iCount = super.update(t);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;
        }
    }

    /**
     * 批量更新记录
     *
     * @param list
     * @return long 返回成功修改的数据条数
     */
    public long imUpdateList(List<T> list) {
        synchronized (daoLock) {
            startWritableDatabase(true);
            // The whole list is updated inside one transaction opened here.
            long iCount = super.updateList(list);
            setTransactionSuccessful();
            closeDatabase(true);
            return iCount;
        }
    }

    /**
     * @Description: 执行Sql查询语句
     * @param: @param sql 查询语句
     * @param: @param selectionArgs 筛选条件参数
     * @param: @return
     * @return List<Map<String,String>> 结果集
     */
    public List<Map<String, String>> imQueryMapList(String sql,
                                                    String[] selectionArgs) {
        synchronized (daoLock) {
            startReadableDatabase(false);
            List<Map<String, String>> results = super.queryMapList(sql, selectionArgs);
            closeDatabase(false);

            return results;
        }
    }

    /**
     * @Description: 查询查询结果的数量
     * @param: @param selection 查询语句
     * @param: @param selectionArgs 筛选条件参数
     * @param: @return
     * @return int 结果数量
     */
    public int imQueryCount(String selection, String[] selectionArgs) {
        synchronized (daoLock) {
            // The initial 0 is always replaced by the superclass result before it is returned.
            int size = 0;
            startReadableDatabase(false);
            size = super.queryCount(selection, selectionArgs);
            closeDatabase(false);
            return size;
        }
    }

    /**
     * @Description: 在事务中执行Sql语句
     * @param: @param sql
     * @param: @param selectionArgs
     * @return void 返回类型
     */
    @Override
    public void execSql(String sql, Object[] selectionArgs) {
        synchronized (daoLock) {
            // This override wraps the statement in its own transaction. It is the entry point for
            // callers that want execSql with commit semantics, unlike imUpdate(String, String[]).
            startWritableDatabase(true);
            super.execSql(sql, selectionArgs);
            setTransactionSuccessful();
            closeDatabase(true);
        }
    }

    /**
     * The following overrides only delegate to the superclass, keeping the open, mark and close
     * steps callable through this type.
     */
    @Override
    public void startWritableDatabase(boolean isTransaction) {
        super.startWritableDatabase(isTransaction);
    }

    @Override
    public void startReadableDatabase(boolean isTransaction) {
        super.startReadableDatabase(isTransaction);
    }

    @Override
    public void setTransactionSuccessful() {
        super.setTransactionSuccessful();
    }

    @Override
    public void closeDatabase(boolean isTransaction) {
        super.closeDatabase(isTransaction);
    }


}
