/*
 * A fluent builder that collects settings in one TaskManagerConfig, with each setter changing that
 * config and returning the builder. Building constructs a TaskManager from the config, which
 * starts its handler thread and pools at once because the manager sets itself up in its
 * constructor.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import app.trace.Trace2;

/**
 * A builder that builds Task Manager.
 *
 * */
public final class TaskManagerBuilder {
    public TaskManagerConfig config;

    public TaskManagerBuilder() {
        Trace2.onObjectCreated(TaskManagerBuilder.class.getSimpleName());
        config = new TaskManagerConfig();
    }

    public TaskManagerBuilder setPriority(int priority) {
        config.priority = priority;
        return this;
    }

    public TaskManagerBuilder setCorePoolSize(int corePoolSize) {
        config.corePoolSize = corePoolSize;
        return this;
    }

    public TaskManagerBuilder setMaxPoolSize(int maxPoolSize) {
        config.maxPoolSize = maxPoolSize;
        return this;

    }

    public TaskManagerBuilder setKeepAliveMillis(long keepAliveMillis) {
        config.keepAliveMillis = keepAliveMillis;
        return this;
    }


    public TaskManagerBuilder enableMinorPool() {
        config.enableMinorPool = true;
        return this;
    }


    /**
     * Without the minor pool, only the primary pool runs tasks.
     */
    public TaskManagerBuilder disableMinorPool() {
        config.enableMinorPool = false;
        return this;
    }

    public TaskManagerBuilder enableFairQueue() {
        config.fairQueue = true;
        return this;
    }

    public TaskManagerBuilder disableFairQueue() {
        config.fairQueue = false;
        return this;
    }


    /**
     * Each call makes a new manager with its own handler thread and pools. The same config object
     * is passed every time, so settings changed between calls apply to the next build.
     */
    public ITaskManager build() {
        return new TaskManager(config);
    }

}
