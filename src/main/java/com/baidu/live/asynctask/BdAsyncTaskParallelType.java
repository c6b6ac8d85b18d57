package com.baidu.live.asynctask;

public enum BdAsyncTaskParallelType {
    /** One task at a time. */
    SERIAL
}
