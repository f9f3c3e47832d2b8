/*
 * Adds optional before and after callbacks to AsyncTask, held only through weak references so a
 * running task does not keep them alive. onPreExecute runs the before callback before
 * doInBackground, and onPostExecute passes the result to the after listener. A callback that is
 * null or already garbage-collected is skipped without notice.
 */
package welnovex.async_task;

import android.os.AsyncTask;

import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

public abstract class BaseAsyncTask
    <
        Params,
        Progress,
        Result
        >
    extends
        AsyncTask<Params, Progress, Result> {

    /**
     * Both fields stay null when the no-argument constructor is used and no setter is called.
     */
    private WeakReference<Runnable> mBeforeCallback;
    private WeakReference<HBGOnOptionListener<Result>> mAfterCallback;

    public BaseAsyncTask() {

    }

    public BaseAsyncTask(
        WeakReference<Runnable> beforeCallback,
        WeakReference<HBGOnOptionListener<Result>> afterCallback
    ) {
        mBeforeCallback = beforeCallback;
        mAfterCallback = afterCallback;
    }

    /**
     * The caller must keep a strong reference, or the callback may be collected before it runs; it
     * must also be set before execute() to take part in onPreExecute.
     */
    public void setBeforeCallback(Runnable beforeCallback) {
        mBeforeCallback = new WeakReference <> (beforeCallback);
    }

    public void setAfterCallback(HBGOnOptionListener <Result> afterCallback) {
        mAfterCallback = new WeakReference <> (afterCallback);
    }

    @Override
    protected void onPreExecute() {
        Runnable beforeCallback =
            (mBeforeCallback != null)?
                mBeforeCallback.get() : null;

        if (beforeCallback != null) {
            beforeCallback.run();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        HBGOnOptionListener <Result> afterCallback =
            (mAfterCallback != null)?
                mAfterCallback.get() : null;

        if (afterCallback != null) {
            // Every subclass result arrives here with -1 as the second argument.
            afterCallback.onExecute(result, -1);
        }
    }
}
