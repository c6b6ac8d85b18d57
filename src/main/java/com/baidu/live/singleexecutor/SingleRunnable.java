/*
 * Work run by a background task; its return value reaches the callback.
 */
package com.baidu.live.singleexecutor;

public interface SingleRunnable<T> {
    T doInBackground();
}
