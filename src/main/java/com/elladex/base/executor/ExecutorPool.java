/*
 * Runs AsyncTaskWithCallback jobs through one process-wide instance. execute adds a job to a list
 * and posts a message to a background looper thread. That thread's handler removes one job in FIFO
 * or LIFO order and starts it on an executor. A semaphore sized by threadCount limits dispatch:
 * the handler takes a permit after each launch and each job's finish listener returns one.
 */
package com.elladex.base.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elladex.base.asynctask.AsyncTaskWithCallback;
import com.elladex.base.utils.KLog;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ExecutorPool {

    private static final boolean debug = true;
    private Thread mPoolThread;
    private Handler mPoolThreadHander;
    private static final int THREAD_COUNT = 1;
    /**
     * Holds threadCount permits; the finish listeners release them and the handler acquires them.
     */
    private volatile Semaphore mPoolSemaphore;

    private static ExecutorPool INSTANCE = null;

    ExecutorService mExecutorService = null;

    /**
     * 任务队列
     */
    private LinkedList<AsyncTaskWithCallback> mTasks;

    /**
     * 任务类型:先进后出或者先进先出
     */
    private Type mType = Type.LIFO;

    /**
     * 种类
     */
    public enum Type
    {
        FIFO, LIFO
    }

    private ExecutorPool(int threadCount, Type type) {
        init(threadCount, type);
    }

    /**
     * Double-checked lazy creation; threadCount and type only count on the first call, and later
     * calls return the existing instance unchanged.
     */
    public static ExecutorPool getInstance(int threadCount, Type type) {
        if (INSTANCE == null) {
            synchronized (ExecutorPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExecutorPool(threadCount, type);
                }
            }
        }
        return INSTANCE;
    }

    public static ExecutorPool getInstance() {
        return getInstance(THREAD_COUNT, Type.LIFO);
    }

    /**
     * Starts at zero and gets one permit once the looper thread has built its handler, so the
     * first execute waits instead of posting to a null handler.
     */
    private volatile Semaphore mSemaphore = new Semaphore(0);

    private void init(int threadCount, Type type) {
        KLog.i(debug);
        // 后台轮询线程
        mPoolThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                mPoolThreadHander = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        AsyncTaskWithCallback task = getTask();
                        if(null != task) {
                            task.setOnFinishListener(new AsyncTaskWithCallback.OnFinishListener() {
                                public void onFinish() {
                                    mPoolSemaphore.release();
                                }
                            });
                            // The job is launched before the acquire below. With threadCount 2,
                            // jobs A and B each take a permit, then C is launched and the acquire
                            // blocks the looper until A or B finishes.
                            task.executeOnExecutor(mExecutorService, 0);
                        }
                        try {
                            // 请求一个信号量
                            mPoolSemaphore.acquire();
                        } catch (InterruptedException e) {
                            KLog.e(debug, "InterruptedException");
                        }
                    }
                };
                // 释放一个信号量
                mSemaphore.release();
                Looper.loop();
            }
        };
        mPoolThread.start();

        // Sized by THREAD_COUNT, one thread, rather than by threadCount.
        mExecutorService = Executors.newFixedThreadPool(THREAD_COUNT);

        mPoolSemaphore = new Semaphore(threadCount);
        mTasks = new LinkedList<>();
        // A null type falls back to LIFO.
        mType = (type == null) ? Type.LIFO : type;
    }

    /**
     * 从任务队列取出一个方法
     */
    private synchronized AsyncTaskWithCallback getTask() {
        // This method and execute are synchronized on the same instance. An empty list yields
        // null, which the handler skips.
        try {
            if (mType == Type.FIFO) {
                return mTasks.removeFirst();
            } else if (mType == Type.LIFO) {
                return mTasks.removeLast();
            }
        } catch (NoSuchElementException e) {
            KLog.e(debug, "NoSuchElementException");
        }
        return null;
    }

    /**
     * 添加一个任务
     */
    public synchronized void execute(AsyncTaskWithCallback AsyncTaskWithCallback) {
        try {
            // 确保mPoolThreadHander不为空
            if (mPoolThreadHander == null)
            {
                mSemaphore.acquire();
            }
        } catch (InterruptedException e) {
            KLog.e(debug, "InterruptedExceptions");
        }

        mTasks.add(AsyncTaskWithCallback);
        // Sends one message per added job, so each job gets one handler pass; handleMessage
        // ignores the message code.
        mPoolThreadHander.sendEmptyMessage(0X110);
    }
}
