/*
 * AsyncTask base that notifies an optional OnFinishListener from onPostExecute. Subclasses that
 * override onPostExecute must call super for the listener to run, and a cancelled task never
 * reaches it.
 */
package com.elladex.base.asynctask;

import android.os.AsyncTask;

public abstract class AsyncTaskWithCallback<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final boolean debug = true;
    private OnFinishListener mOnFinishListener = null;
    public AsyncTaskWithCallback(){

    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if(mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    public interface OnFinishListener{
        public void onFinish();
    }

}
