/*
 * Carries a single listener: its get() runs first on a worker thread, then update() refreshes the
 * screen.
 */
package com.elladex.base.db.task;

/**
 * A task run by AbThread: get() runs on the worker thread, update() afterwards through the
 * handler.
 */
public class AbTaskItem {

    public AbTaskListener listener;

    public interface AbTaskListener {

        /** 执行任务（后台线程） */
        void get();

        /** 任务完成后更新界面 */
        void update();
    }
}
