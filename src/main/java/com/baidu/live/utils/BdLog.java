package com.baidu.live.utils;

public class BdLog {
    /** Prints the throwable with its stack trace to standard error. */
    public static void detailException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
