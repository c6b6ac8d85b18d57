/*
 * Queues tasks on a parallel's single-thread priority executor and lets a tag cancel the ones not
 * yet started. execute stamps a global order and records the task in the shared waiting set before
 * handing it over. run proceeds only if it can remove itself from that set. setParallel must come
 * before execute, which dereferences mParallel.
 */
package com.baidu.live.asynctask;

import com.baidu.live.utils.BdUniqueId;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Runs doInBackground, then onPostExecute, on its parallel's thread. */
public abstract class BdAsyncTask<Params, Progress, Result> implements Runnable, Comparable<BdAsyncTask<?, ?, ?>> {
    /** Executed, not started; run() skips a task not here. */
    private static final Set<BdAsyncTask<?, ?, ?>> sWaiting = ConcurrentHashMap.newKeySet();
    /**
     * Shared counter that gives each execute a rising order, so equal priorities run
     * first-executed first.
     */
    private static final AtomicLong sExecuted = new AtomicLong();
    private BdAsyncTaskParallel mParallel;
    private BdUniqueId mTag;
    private int mPriority;
    private long mOrder;
    private Params[] mParams;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public void setParallel(BdAsyncTaskParallel parallel) {
        mParallel = parallel;
    }

    public void setTag(BdUniqueId tag) {
        mTag = tag;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void execute(Params... params) {
        mParams = params;
        mOrder = sExecuted.getAndIncrement();
        // Added before the executor sees the task, so run cannot start before its entry exists.
        sWaiting.add(this);
        mParallel.mExecutor.execute(this);
    }

    @Override
    public void run() {
        // False once removeAllTask has dropped this task, so a cancelled task stays in the
        // executor's queue but does nothing when reached.
        if (sWaiting.remove(this)) {
            onPostExecute(doInBackground(mParams));
        }
    }

    /** The higher priority first, then the earlier execute. */
    @Override
    public int compareTo(BdAsyncTask<?, ?, ?> other) {
        // Arguments are reversed so the larger mPriority sorts first: for priorities 3 and 1, the
        // priority-3 task gets compare(1, 3) = -1.
        int byPriority = Integer.compare(other.mPriority, mPriority);
        return byPriority != 0 ? byPriority : Long.compare(mOrder, other.mOrder);
    }

    public static void removeAllTask(BdUniqueId tag) {
        // Tags match by identity; a running task has already left the set and is not stopped.
        sWaiting.removeIf(task -> task.mTag == tag);
    }
}
