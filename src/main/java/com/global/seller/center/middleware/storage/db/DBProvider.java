/*
 * Moves database work off the caller's thread: each public operation except getDatabase queues a
 * task on one static executor, calls the matching DBHelper method there, and hands the result to
 * an optional listener. The executor is static and has one worker, so tasks from every instance
 * run one at a time in submission order, and a queued write finishes before a later-queued read
 * starts. Listeners run on that worker thread, so UI work inside them must be posted elsewhere.
 */
package com.global.seller.center.middleware.storage.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.common.base.module.support.thread.pool.NamedThreadFactory;
import app.orm.dao.core.DBDatabase;
import app.orm.dao.core.DBHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DBProvider {
    /**
     * Set once in the constructor and read by every queued task.
     */
    private DBHelper helper;
    /**
     * One core and one maximum thread with a deque bounded at 100: one task runs while up to 100
     * wait, and a task submitted while all 100 slots are full goes to the handler below instead of
     * running.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(100), new NamedThreadFactory("DBProvider", 10, 4),
    new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected task is only logged, so its listener is never called and the caller gets
            // no result and no exception.
            Log.d("DBProvider", "reject  task -- " + executor);
        }
    });



    /**
     * The helper is built on the calling thread; only the operations below are deferred to the
     * executor.
     */
    public DBProvider(Context context, String authority) {
        helper = new DBHelper(context, authority);
    }


    /**
     * The whole operation list goes to the helper in one task and its Integer result reaches the
     * listener; with no helper the listener gets null.
     */
    public void applyBatch(ArrayList<ContentProviderOperation> operations, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If the helper call throws, the listener is skipped and the exception ends this
                // task; later tasks still run because the pool replaces a worker that dies.
                Integer ret = helper == null ? null : helper.a(operations);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    public void deleteByIds(String[] ids, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.b(ids);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    public <T> void deleteByWhere(Class<T> entityClass, String whereClause, String[] strArray, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.c(entityClass, whereClause, strArray);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    public <T> void updateEntity(Class<T> entityClass, T entity, String whereClause, String[] columnNames, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.d(entityClass, entity, whereClause, columnNames);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * Same shape as updateEntity, but the collection goes over whole in one task, so the listener
     * fires once for the batch, not per element.
     */
    public <T> void updateEntities(Class<T> entityClass, Collection<T> collection, String whereClause, String[] columnNames, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.e(entityClass, collection, whereClause, columnNames);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * Unlike the other operations, this runs on the caller's thread and returns at once without
     * waiting for queued tasks.
     */
    public DBDatabase getDatabase() {
        return helper == null ? null : helper.f();
    }

    public void deleteEntity(Object entity, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reports 0 rather than null when there is no helper, and the int is boxed before
                // it reaches the listener, so this listener never sees null.
                int ret = helper == null ? 0 : helper.g(entity);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }
    public <T> void saveList(List<T> list, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.i(list);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * Delegates with a null limit, so the query is queued exactly as queryListWithLimit would
     * queue it with no limit set.
     */
    public <T> void queryList(Class<T> entityClass, String whereClause, String[] args, String orderClause, OnListResultListener<T> listener) {
        queryListWithLimit(entityClass, whereClause, args, orderClause, null, listener);
    }

    /**
     * The fifth argument is forwarded as the last helper argument, and queryList passes null here;
     * the listener receives a List, or null with no helper.
     */
    public <T> void queryListWithLimit(final Class<T> entityClass, String whereClause, String[] columnNames, String orderClause, Integer integer, OnListResultListener<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<T> list = helper == null ? null : helper.k(entityClass, whereClause, columnNames, orderClause, integer);
                if (callback != null) {
                    callback.onResult(list);
                }
            }
        });
    }

    /**
     * Returns one object through an object listener; querySingle has the same signature but calls
     * a different helper method.
     */
    public <T> void queryObject(final Class<T> entityClass, String whereClause, String[] columnNames, OnObjectResultListener<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T object = helper == null ? null : helper.l(entityClass, whereClause, columnNames);
                if (callback != null) {
                    callback.onResult(object);
                }
            }
        });
    }

    /**
     * The Cursor reaches the listener as is and nothing here closes it, so the listener owns it
     * and should close it once read.
     */
    public void rawQuery(final String sql, final String[] columnNames, OnObjectResultListener<Cursor> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = helper == null ? null : helper.m(sql, columnNames);
                if (callback != null) {
                    callback.onResult(cursor);
                }
            }
        });
    }

    public <T> void queryEntities(final Class<T> entityClass, String whereClause, String[] columnNames, OnListResultListener<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<T> entities = helper == null ? null : helper.n(entityClass, whereClause, columnNames);
                if (callback != null) {
                    callback.onResult(entities);
                }
            }
        });
    }

    public <T> void querySingle(final Class<T> entityClass, String whereClause, String[] columnNames, OnObjectResultListener<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T object = helper == null ? null : helper.o(entityClass, whereClause, columnNames);
                if (callback != null) {
                    callback.onResult(object);
                }
            }
        });
    }

    public void insertEntity(Object entity, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.p(entity);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * insertList and saveList both take a list but call different helper methods, so they are not
     * interchangeable.
     */
    public <T> void insertList(List<T> list, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.q(list);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * The listener takes no argument, so it cannot tell whether the statement ran.
     */
    public void execSql(String sql, OnResultListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (helper != null) {
                    helper.r(sql);
                }
                // Called even when there is no helper and nothing was executed.
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
    }

    /**
     * The ContentValues object is read later on the worker thread, so the caller should not change
     * it after this call returns; the same holds for every list or array passed in.
     */
    public <T> void updateValues(final Class<T> entryCls, final ContentValues values, String whereClause, String[] whereArgs, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.s(entryCls, values, whereClause, whereArgs);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    public void updateWithWhere(Object entry, String whereClause, String[] whereArgs, OnObjectResultListener<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Integer ret = helper == null ? null : helper.t(entry, whereClause, whereArgs);
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * Lets code call the helper directly on its own thread, bypassing the queue; such calls are
     * not ordered with queued tasks.
     */
    public static DBHelper getHelper(final DBProvider dbProvider) {
        return dbProvider.helper;
    }


    public interface OnResultListener {
        void onResult();
    }

    /**
     * Used for counts, single entities and cursors; the value may be null.
     */
    public interface OnObjectResultListener<T> {
        void onResult(T result);
    }
    public interface OnListResultListener<T> {
        void onResult(List<T> result);
    }

}
