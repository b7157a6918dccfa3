/*
 * Drives one background thread that keeps pulling items from a TaskProvider and hands each to the
 * subclass's consume. An item matched by any registered filter is dropped without a callback.
 * Otherwise each attempt gets a fresh TaskContext, and the worker waits on it through onStart;
 * onComplete or onError, called by the subclass, wakes it. Errors, and in debug builds any
 * unfinished attempt, are retried up to three attempts in total. The result is reported once
 * through the finish callback. start begins the loop and shutDown ends it.
 */
package com.taobao.message.sync.common;

import com.taobao.message.kit.util.Env;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SingleTaskConsumer<E> {
  private TaskProvider<E>                  taskProvider;
  private FinishTaskCallback<E>            finishTaskCallback;
  private ExecutorService                  singlePool;

  /**
   * CopyOnWriteArrayList lets filters be added from other threads while the worker iterates them.
   */
  private List<TaskFilter<E>>              taskFilters;
  /**
   * volatile so the worker loop sees shutDown's write.
   */
  private volatile boolean                 isShutDown = false;

  public SingleTaskConsumer(TaskProvider<E> taskProvider) {
    this.taskProvider = taskProvider;
    this.taskFilters = new CopyOnWriteArrayList<>();
    // One core and one max thread with an unbounded queue, so submitted loops run strictly one
    // after another; core timeout lets an idle thread end after 60 seconds.
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    executor.allowCoreThreadTimeOut(true);
    this.singlePool = executor;
  }

  /**
   * Returns true as soon as any filter claims the item; filters after it are not asked.
   */
  private boolean filterData(E data) {
    if (taskFilters != null && !taskFilters.isEmpty()) {
      for (TaskFilter<E> taskFilter : taskFilters) {
        if (taskFilter.filter(data)) {
          return true;
        }
      }
    }
    return false;
  }

  private void innerConsume(E data) {
    // Filtered items end here, so finishConsume is not called for them.
    if (filterData(data)) {
      return;
    }
    boolean isSuccess = false;
    for (int i = 0; i < 3; i++) {//最多执行3次
      // A new context per attempt keeps an error status from an earlier attempt from affecting the
      // retry.
      TaskContext context = new TaskContext();
      consume(data, context);
      // consume runs first, so it may finish synchronously or start async work; onStart then waits
      // on the context lock that onComplete and onError notify. Example: error, error, complete
      // gives isSuccess true on the third pass.
      context.onStart();
      if (context.isComplete()) {
        isSuccess = true;
        break;
      } else if (context.isError() || Env.isDebug()) {//出错或debug模式下重试，否则不重试
      } else {
        // Status still initial outside debug: stop without retrying and report failure.
        break;
      }
    }
    // Reached once per unfiltered item, with true only if some attempt completed.
    finishConsume(data, isSuccess);
  }

  /**
   * 消费指定数据
   *
   * @param data    需要消费的数据
   * @param context 上下文
   */
  public abstract void consume(E data, final TaskContext context);

  public void addTaskFilter(TaskFilter<E> taskFilter) {
    if (taskFilter != null) {
      taskFilters.add(taskFilter);
    }
  }

  /**
   * 结束消费，决定是否正常执行回调
   *
   * @param t 消费的数据
   * @param execute 是否消费成功
   */

  public void finishConsume(E t, boolean execute) {
    if (finishTaskCallback != null) {
      finishTaskCallback.finishTask(t, execute);
    }
  }

  public void setFinishTaskCallback(FinishTaskCallback<E> finishTaskCallback) {
    this.finishTaskCallback = finishTaskCallback;
  }

  /**
   * The worker exits only when it next checks the flag, after the current provide or consume
   * returns; shutdown stops the pool accepting new loops but does not interrupt the running one.
   */
  public void shutDown() {
    isShutDown = true;
    taskFilters.clear();
    singlePool.shutdown();
  }

  /**
   * 进行消费
   */
  public void start() {

    // Each call queues another endless loop; on the single thread, a second start waits until the
    // first loop ends.
    singlePool.execute(new Runnable() {
      @Override
      public void run() {
        while (true) {
          if (isShutDown) {
            break;
          }
          // A null item is skipped and provide is called again at once.
          final E temp = taskProvider.provide();

          if (temp != null) {
            innerConsume(temp);
          }
        }
      }
    });
  }
}
