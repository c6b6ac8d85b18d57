package com.baidu.live.utils;

/** An id told apart by identity: gen() makes a new one on each call. */
public class BdUniqueId {
    public static BdUniqueId gen() {
        return new BdUniqueId();
    }
}
