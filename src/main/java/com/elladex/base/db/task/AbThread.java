/*
 * Runs a task item's listener get() on a new worker thread, then posts the item to a static
 * Handler so the listener's update() runs on the Looper thread that first loaded this class.
 */
package com.elladex.base.db.task;

import android.os.Handler;
import android.os.Message;

public class AbThread extends Thread {

    private static String TAG = "AbHttpThread";
    private static final boolean D = true;

    public AbTaskItem item = null;

    /**
     * start() may run only once per instance, so a second execute() call throws
     * IllegalThreadStateException.
     */
    public void execute(AbTaskItem item) {
        this.item = item;
        this.start();
    }

    /**
     * 描述：任务执行完成之后，回调更新UI.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AbTaskItem item = (AbTaskItem) msg.obj;
            item.listener.update();
        }
    };

    @Override
    public void run() {
        if (item != null && item.listener != null) {
            item.listener.get();
            Message msg = handler.obtainMessage();
            msg.obj = item;
            handler.sendMessage(msg);
        }
    }
}
