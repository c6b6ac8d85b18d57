/*
 * Receives the background result, which is null if the work threw.
 */
package com.baidu.live.singleexecutor;

public interface SingleRunnableCallback<T> {
    void onReturnDataInUI(T t);
}
