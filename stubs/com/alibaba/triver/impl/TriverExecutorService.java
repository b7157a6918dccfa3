/*
 * Maps each executor type to one cached executor, built on first request under the instance lock:
 * UI posts to the main looper, SYNC runs inline, URGENT kinds get four daemon threads, IDLE one,
 * others two, and a null type means NORMAL.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the mini-app container kit (triver) SDK: TriverExecutorService, plain executors: UI posts to the
 * main looper, SYNC runs on the caller's thread, each other type has its own thread pool.
 */
public class TriverExecutorService implements RVExecutorService {
    private final Map<ExecutorType, Executor> executors = new ConcurrentHashMap<>();
    private volatile ScheduledExecutorService scheduled;
    private Handler mainHandler;

    @Override
    public Executor getExecutor(ExecutorType type) {
        if (type == null) {
            type = ExecutorType.NORMAL;
        }
        Executor executor = executors.get(type);
        if (executor == null) {
            synchronized (this) {
                executor = executors.get(type);
                if (executor == null) {
                    executor = create(type);
                    executors.put(type, executor);
                }
            }
        }
        return executor;
    }

    private Executor create(ExecutorType type) {
        switch (type) {
            case UI:
                return runnable -> mainHandler().post(runnable);
            case SYNC:
                return Runnable::run;
            case URGENT_DISPLAY:
            case URGENT:
                return pool(type, 4);
            case IDLE:
                return pool(type, 1);
            default:
                return pool(type, 2);
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static ExecutorService pool(ExecutorType type, int size) {
        return Executors.newFixedThreadPool(size, factory("rv-" + type.name().toLowerCase()));
    }

    private static ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        if (scheduled == null) {
            synchronized (this) {
                if (scheduled == null) {
                    scheduled = Executors.newScheduledThreadPool(1, factory("rv-scheduled"));
                }
            }
        }
        return scheduled;
    }
}
