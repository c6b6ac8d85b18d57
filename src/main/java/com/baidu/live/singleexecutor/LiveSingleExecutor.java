/*
 * Runs caller-supplied work in the background through BdAsyncTask and hands its result to an
 * optional callback. Every task shares one parallel setting of the SERIAL type and one unique id
 * used as its tag. execute wraps the work in a task, and onPostExecute passes the background
 * result to the callback. clearQueue removes tasks by the shared tag.
 */
package com.baidu.live.singleexecutor;

import com.baidu.live.asynctask.BdAsyncTask;
import com.baidu.live.asynctask.BdAsyncTaskParallel;
import com.baidu.live.asynctask.BdAsyncTaskParallelType;
import com.baidu.live.utils.BdLog;
import com.baidu.live.utils.BdUniqueId;

public class LiveSingleExecutor {
    private static final BdUniqueId TASK_UNIQUE_ID = BdUniqueId.gen();
    /**
     * One instance shared by every task, so they all join the same parallel setting.
     * TASK_UNIQUE_ID doubles as their tag, which lets clearQueue find them.
     */
    private static final BdAsyncTaskParallel sBdAsyncTaskParallel = new BdAsyncTaskParallel(BdAsyncTaskParallelType.SERIAL, TASK_UNIQUE_ID);

    public static <T> BdAsyncTask execute(SingleRunnable<T> singleRunnable, SingleRunnableCallback<T> singleRunnableCallback, int priority) {
        // A null runnable creates no task and returns null, so callers must check the result
        // before using it.
        if (singleRunnable != null) {
            SerialAsyncTask<T> task = new SerialAsyncTask<>(singleRunnable, singleRunnableCallback);
            task.setParallel(sBdAsyncTaskParallel);
            task.setTag(TASK_UNIQUE_ID);
            task.setPriority(priority);
            task.execute();
            return task;
        }
        return null;
    }

    public static <T> BdAsyncTask execute(SingleRunnable<T> singleRunnable, SingleRunnableCallback<T> singleRunnableCallback) {
        // Fills in priority 2 when the caller gives none.
        return execute(singleRunnable, singleRunnableCallback, 2);
    }

    public static void clearQueue() {
        BdAsyncTask.removeAllTask(TASK_UNIQUE_ID);
    }


    private static class SerialAsyncTask<T> extends BdAsyncTask<String, Object, T> {
        private SingleRunnable<T> runnable = null;
        private SingleRunnableCallback<T> callback = null;

        public SerialAsyncTask(SingleRunnable<T> runnableIn, SingleRunnableCallback<T> callbackIn) {
            runnable = runnableIn;
            callback = callbackIn;
        }

        @Override
        protected T doInBackground(String... params) {
            T result = null;

            try {
                if (runnable != null) {
                    result = runnable.doInBackground();
                }
            } catch (Throwable throwable) {
                // Any throwable is logged and swallowed, so the callback receives null, just as if
                // the work had returned null.
                BdLog.detailException(throwable);
            }

            return result;
        }

        @Override
        protected void onPostExecute(T result) {
            // With no callback, the result is dropped.
            if (callback != null) {
                callback.onReturnDataInUI(result);
            }
        }

    }
}
