package com.baidu.live.asynctask;

import com.baidu.live.utils.BdUniqueId;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs its tasks one at a time, by their order; the thread ends after a second idle. */
public class BdAsyncTaskParallel {
    final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public BdAsyncTaskParallel(BdAsyncTaskParallelType type, BdUniqueId tag) {
        mExecutor.allowCoreThreadTimeOut(true);
    }
}
