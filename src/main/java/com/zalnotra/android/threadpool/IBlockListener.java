/*
 * Receives a pool's name and its text report when a queued task waits too long.
 */
package com.zalnotra.android.threadpool;

/**
 * blocklistener for threadpool
 */
public interface IBlockListener {
    void onThreadPoolBlock(String poolName, String poolInfo);
}
