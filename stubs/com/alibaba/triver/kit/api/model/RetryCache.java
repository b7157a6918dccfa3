package com.alibaba.triver.kit.api.model;

/** Stand-in for the mini-app container kit (triver) SDK: RetryCache, with what the app calls. */
public class RetryCache {
    public int retryTime;
}
