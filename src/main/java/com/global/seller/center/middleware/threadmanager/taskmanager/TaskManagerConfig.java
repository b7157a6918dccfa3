/*
 * Settings a task manager reads at construction; the defaults give four core and four maximum
 * threads, and enable the minor pool and fair queue.
 */
package com.global.seller.center.middleware.threadmanager.taskmanager;

import app.priority.PriorityHelper;

public final class TaskManagerConfig {
    public int priority = PriorityHelper.getNiceValue(20);
    public boolean enableMinorPool = true;
    public boolean fairQueue = true;
    public int corePoolSize = 4;
    public int maxPoolSize = 4;
    public long keepAliveMillis = 25000L;
}
