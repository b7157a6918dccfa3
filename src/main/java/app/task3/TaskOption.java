package app.task3;

import android.text.TextUtils;

import androidx.core.util.Pools;

import app.threadpool3.UniqueIdHolder;
import app.trace.Trace2;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务配置参数 <br/>
 * 使用建造者模式{@link app.task3.TaskOption.Builder}. <br/>
 */
public final class TaskOption extends UniqueIdHolder {

    public String name; // 中文注释：任务名称。
    public String group; // 中文注释：任务组名称。
    /**
     * reset restores this same value, so both places must stay equal.
     */
    public int priority = 200; // 中文注释：默认优先级。
    /**
     * 0 means a task and 1 means a group. Values 2 and 3 are set by asTypeTwo and asTypeThree.
     * Each value has its own rules in validate.
     */
    public int type = 0; // 中文注释：默认类型为任务。
    public long timeOut; // 中文注释：超时时间。
    public boolean canStop; // 中文注释：是否可停止。
    public boolean dynamic; // 中文注释：是否为动态任务。

    /**
     * When false, acquire always creates a new instance and release keeps nothing.
     */
    public static boolean optionPool = true; // 中文注释：是否启用对象池。
    /**
     * Holds at most 20 options, and a release beyond that drops the instance. Releasing an
     * instance that is already in the pool throws IllegalStateException.
     */
    public static Pools.SynchronizedPool<TaskOption> optionPool2 = new Pools.SynchronizedPool<>(20); // 中文注释：配置对象池。
    /**
     * Shared by all options. Each generated or suffixed name consumes one number.
     */
    public static AtomicInteger idCounter = new AtomicInteger(1); // 中文注释：名称编号计数器。
    public boolean flag;

    public Runnable runnable; // 中文注释：任务逻辑。

    /**
     * 有返回值的任务
     */
    public Callable callable;

    /**
     * Called by Builder.build on the option it is about to return.
     */
    public static void prepare(TaskOption instance) {
        instance.applyDefaults();
    }

    /**
     * This mutates the fields and is not idempotent: a second call appends another suffix.
     * Example: name "sync", canStop false, group null, dynamic true, counter 5 gives name "sync-5"
     * and group "anonymous--dynamic". An empty name gives "anonymous-5".
     */
    public final void applyDefaults() { // 中文注释：为空值填充默认值并进行校验。
        boolean generated = false;
        if (TextUtils.isEmpty(this.name)) {
            this.name = "anonymous-" + idCounter.getAndIncrement();
            generated = true;
        }
        // Only tasks that can stop keep the caller's name unchanged. Any other explicit task name
        // gets a counter suffix, so two such tasks never share a name. Other types keep the name,
        // which names the task a cancel looks for.
        if (!this.canStop && !generated && this.type == 0) {
            this.name = name + "-" + idCounter.getAndIncrement();
        }
        if (TextUtils.isEmpty(this.group)) {
            this.group = "anonymous";
        }
        // Applied after the default group, so a dynamic option with no group ends up in
        // "anonymous--dynamic".
        if (dynamic) {
            group = group + "--dynamic";
        }

        // This runs after the defaults are filled in, so name and group are never empty at this
        // point. For type 0, only a null runnable throws.
        validate();
    }

    /**
     * Types outside 0 to 3 pass without any check.
     */
    public final void validate() {
        switch (type) {
            case 0:
                if (TextUtils.isEmpty(name) || runnable == null) {
                    throw new RuntimeException("task name can not be null!");
                }
                return;

            case 1:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(group)) {
                    throw new RuntimeException("task name and group name can not be null!");
                }
                return;

            case 2:
            case 3:
                // 这里只校验任务组名称
                if (TextUtils.isEmpty(group)) {
                    throw new RuntimeException("group name can not be null!");
                }
                return;

            default:
                return;
        }
    }

    /**
     * to obtain a new instance of TaskOption. <br/>
     *
     * @return new TaskOption from the pool or new TaskOption
     */
    public static TaskOption obtain() {
        // Pooled instances were reset when they were released, so callers always start from the
        // default values.
        return acquire();
    }

    /**
     * to get an instance of TaskOption from the pool or new a TaskOption. <br/>
     * you'd better to call {@link #release()} after used this method. <br/>
     *
     * @return new TaskOption from the pool or new TaskOption
     */
    public static TaskOption acquire() {
        Trace2.beginSection("Option --acquire");
        TaskOption option = null;
        if (optionPool) {
            // Returns null when the pool is empty, which falls through to creating a new instance.
            option = optionPool2.acquire();
        }
        if (option == null) {
            option = new TaskOption();
        } else {
            Trace2.recordReuse("Option");
        }
        Trace2.endSection();
        return option;
    }

    /**
     * to release this TaskOption to the pool. <br/>
     * be attention: after release, you shouldn't use this TaskOption any more! <br/>
     */
    public void release() {
        // The fields are reset even when pooling is disabled. Callers must not use this option
        // after release.
        reset();
        if (optionPool) {
            optionPool2.release(this);
        }
    }

    /**
     * These values must match the field initialisers, so that pooled and new options look the
     * same.
     */
    public final void reset() {
        group = null;
        dynamic = false;
        timeOut = 0;
        priority = 200;
        type = 0;
        name = null;
        canStop = false;
        flag = false;
        runnable = null;
        callable = null;
        resetUniqueId();
    }

    public TaskOption() {
        Trace2.recordCreate("Option");
    }

    /**
     * 有返回值的任务
     *
     * @return a Callable<T>
     */
    public Callable getCallable() {
        return callable;
    }

    public String getGroup() {
        return group;
    }

    /**
     * 获取超时时间
     *
     * @return timeout
     */
    public long getTimeOut() {
        return timeOut;
    }

    /**
     * 任务名称
     *
     * @return task name
     */
    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 任务类型
     *
     * @return task Type
     */
    public int getType() {
        return type;
    }

    public boolean isFlag() {
        return flag;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    /**
     * 是否可停止
     *
     * @return can stop
     */
    public boolean isCanStop() {
        return canStop;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCallable(Callable callable) {
        this.callable = callable;
    }

    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public static final class Builder {
        /**
         * Null after release2.
         */
        public TaskOption option;

        /**
         * Holds at most 20 builders.
         */
        public static Pools.SynchronizedPool<Builder> builderPool = new Pools.SynchronizedPool<>(20);
        public static boolean poolEnabled = true;

        public Builder() {
            Trace2.recordCreate(Builder.class.getSimpleName());
        }

        /**
         * use this method to obtain an instance of {@link Builder}.
         *
         * @return new {@link Builder}
         */
        public static Builder obtain() {
            Builder builder = null;
            if (poolEnabled) {
                builder = builderPool.acquire();
            }
            if (builder == null) {
                builder = new Builder();
            } else {
                Trace2.recordReuse(builder.getClass().getSimpleName());
            }
            // Each obtain attaches a separate option, so two builders never share one.
            builder.option = TaskOption.obtain();
            return builder;
        }

        /**
         * use this method to get the configured instance of {@link TaskOption}. <br/>
         * you'd better to call {@link #release2()} after you call this method! <br/>
         *
         * @return {@link TaskOption}
         */
        public TaskOption build() {
            // Fills in defaults and validates, and may throw. Calling build twice on the same
            // builder appends another name suffix.
            TaskOption.prepare(option);
            return option;
        }

        /**
         * 有返回值的任务
         *
         * @param callable a Callable<T>
         * @return this instance
         */
        public Builder withCallable(Callable callable) {
            option.setCallable(callable);
            return this;
        }

        /**
         * 是否可停止
         *
         * @param canStop can stop
         * @return this instance
         */
        public Builder withCanStop(boolean canStop) {
            option.setCanStop(canStop);
            return this;
        }

        /**
         * @param flag flag
         * @return this instance
         */
        public Builder withFlag(boolean flag) {
            option.setFlag(flag);
            return this;
        }

        /**
         * 任务组名称
         *
         * @param group group name
         * @return this instance
         */
        public Builder withGroup(String group) {
            option.setGroup(group);
            return this;
        }

        public Builder withDynamic(boolean dynamic) {
            option.setDynamic(dynamic);
            return this;
        }

        /**
         * 优先级
         *
         * @param priority priority
         * @return this instance
         */
        public Builder withPriority(int priority) {
            option.setPriority(priority);
            return this;
        }

        /**
         * 真正的任务
         *
         * @param runnable runnable
         * @return this instance
         */
        public Builder withRunnable(Runnable runnable) {
            option.setRunnable(runnable);
            return this;
        }

        /**
         * 任务名称
         *
         * @param name task name
         * @return this instance
         */
        public Builder withName(String name) {
            option.setName(name);
            return this;
        }

        /**
         * 超时时间
         *
         * @param timeOut timeout
         * @return this instance
         */
        public Builder withTimeOut(long timeOut) {
            option.setTimeOut(timeOut);
            return this;
        }

        public Builder asTypeTwo() {
            option.setType(2);
            return this;
        }

        /**
         * 任务组Type
         *
         * @return this instance
         */
        public Builder asGroup() {
            option.setType(1);
            return this;
        }

        public Builder asTypeThree() {
            option.setType(3);
            return this;
        }

        /**
         * 任务Type
         *
         * @return this instance
         */
        public Builder asTask() {
            option.setType(0);
            return this;
        }

        /**
         * This drops the option without releasing it, so an option returned by build stays usable.
         * Any with or as call made after this throws NullPointerException.
         */
        public void release2() {
            option = null;
            if (poolEnabled) {
                builderPool.release(this);
            }
        }
    }
}
