/*
 * Holds the application context that BradeVoManager's storage helper needs, set once by init, plus
 * a shared bounded thread pool whose threads get cyclic names.
 */
package bradevo;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 高优配置运行时
 */
public class BradeVoRuntime {
  public static Context context;

  public static Context getContext() {
    return context;
  }

  public static volatile Boolean initialized = false;

  public static synchronized boolean isInitialized() {
    return initialized;
  }

  /**
   * The first call with a non-null context wins; a null context leaves the runtime uninitialized
   * so a later call can still succeed.
   */
  public static synchronized void init(Context appContext) {
    if (initialized) {
      return;
    }
    if (appContext == null) {
      return;
    }
    // Keeps the application context derived from the argument, so the static field does not hold
    // the caller's component.
    BradeVoRuntime.context = appContext.getApplicationContext();
    initialized = true;
  }

  /**
   * Five core threads, at most ten; extra threads start only once 32 tasks are queued and end
   * after 60 s idle. When the queue is full at ten threads, the default policy rejects new tasks
   * with RejectedExecutionException.
   */
  public static final ExecutorService executor =
    new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(32),
      new NamedThreadFactory("BradeVo")
    );

  public static ExecutorService getExecutor() {
    return executor;
  }

  public static class NamedThreadFactory implements ThreadFactory {
    public String namePrefix;
    /**
     * Next suffix to use; it wraps back to 1 after 9.
     */
    public int threadNumber = 1;

    public NamedThreadFactory(String name) {
      namePrefix = name;
    }

    /**
     * Names cycle from Thread_1 to Thread_9, for example BradeVo-Thread_1, so they repeat after
     * nine threads.
     */
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, namePrefix + "-" + "Thread_" + threadNumber);
      threadNumber++;
      if (threadNumber >= 10) {
        threadNumber = 1;
      }
      String msg = String.format("Created thread %d with name %s on %s \n", thread.getId(),
        thread.getName(), new Date());
      return thread;
    }
  }
}
