/*
 * Blocking helpers for threads. Each wait (latch, join, monitor) keeps going when it is
 * interrupted, and re-sets the thread's interrupt flag once the wait ends, so the interrupt is
 * delayed rather than lost. callOnThread and runOnThread run work synchronously on a Handler's
 * looper thread and hand the result or exception back through a CountDownLatch. ThreadChecker and
 * checkMainThread throw IllegalStateException when code runs on an unexpected thread.
 */
package com.taobao.taolive;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
  public interface BlockingOperation {

    /**
     * Throws InterruptedException if interrupted while blocking.
     */
    void run() throws InterruptedException;
  }

  /**
   * Utility class to be used for checking that a method is called on the correct thread.
   */
  public static class ThreadChecker {
    /**
     * Bound to the constructing thread; reset() clears it, so the next checkThread call binds to
     * whichever thread makes it.
     */
    private Thread thread = Thread.currentThread();

    public void checkThread() {
      if (thread == null) {
        thread = Thread.currentThread();
      }
      if (Thread.currentThread() != thread) {
        throw new IllegalStateException("Wrong thread");
      }
    }

    public void reset() {
      thread = null;
    }
  }

  /** Helper method which throws an exception  when an assertion has failed. */
  public static void checkMainThread() {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new IllegalStateException("Not on main thread!");
    }
  }

  /** Joins two stack traces into one array, the inner one first. */
  private static StackTraceElement[] concatStackTraces(
                                  StackTraceElement[] inner, StackTraceElement[] outer) {
    // Inner frames come first, so 3 inner and 5 outer frames give an array of 8, with the outer
    // ones at indices 3 to 7.
    StackTraceElement[] combined = new StackTraceElement[inner.length + outer.length];
    System.arraycopy(inner, 0, combined, 0, inner.length);
    System.arraycopy(outer, 0, combined, inner.length, outer.length);
    return combined;
  }

  /**
   * After each interrupt the operation restarts from the beginning until one run completes without
   * being interrupted, so the operation must be safe to repeat; the flag is re-set only at the
   * end.
   */
  public static void runUninterruptibly(BlockingOperation operation) {
    boolean interrupted = false;
    while (true) {
      try {
        operation.run();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        // Retry the operation.
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  public static void awaitLatch(final CountDownLatch latch) {
    runUninterruptibly(new BlockingOperation() {
      @Override
      public void run() throws InterruptedException {
        latch.await();
      }
    });
  }

  /**
   * After an interrupt, only what is left of the original budget is waited: a 1000 ms timeout
   * interrupted at 300 ms waits 700 ms more. If no time is left, success stays false and the
   * method returns.
   */
  public static boolean awaitLatchTimeout(final CountDownLatch latch, long timeoutMs) {
    final long startMs = SystemClock.elapsedRealtime();
    boolean success = false;
    boolean interrupted = false;
    long waitTimeMs = timeoutMs;
    while (true) {
      try {
        success = latch.await(waitTimeMs, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        interrupted = true;
        waitTimeMs = timeoutMs - (SystemClock.elapsedRealtime() - startMs);
        if (waitTimeMs > 0) {
          continue;
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
      return success;
    }
  }

  public static <V> V callOnThread(Handler handler, final Callable<V> callable) {
    // Running inline is required on the looper thread, because posting and then awaiting the latch
    // would block the very thread that must run the posted work. Here any exception, checked or
    // not, is wrapped in a RuntimeException.
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw  new RuntimeException(e);
      }
    } else {
      final class ResultHolder {
        public V result;
      }
      final ResultHolder resultHolder = new ResultHolder();
      final class ExceptionHolder {
        public Exception error;
      }
      final ExceptionHolder exceptionHolder = new ExceptionHolder();
      final CountDownLatch latch = new CountDownLatch(1);
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            resultHolder.result = callable.call();
          } catch (Exception e) {
            exceptionHolder.error = e;
          }
          // Counted down after success and after failure alike, so the waiting caller always wakes
          // once the callable has finished.
          latch.countDown();
        }
      });
      awaitLatch(latch);
      if (exceptionHolder.error != null) {
        RuntimeException runtimeException = new RuntimeException(exceptionHolder.error);
        // The worker's frames go first and the caller's follow, so one trace covers both threads.
        runtimeException.setStackTrace(concatStackTraces(exceptionHolder.error.getStackTrace(),
                                                        runtimeException.getStackTrace()));
        throw runtimeException;
      }
      return resultHolder.result;
    }
  }

  public static void runOnThread(Handler handler, final Runnable runnable) {
    callOnThread(handler, new Callable<Void>() {
      @Override
      public Void call() {
        runnable.run();
        return null;
      }
    });
  }
  
  public static void joinThread(final Thread thread) {
    runUninterruptibly(new BlockingOperation() {
      @Override
      public void run() throws InterruptedException {
        thread.join();
      }
    });
  }

  /**
   * The result is whether the thread has ended, so running out of time with the thread still alive
   * gives false. A timeout of 0 or less skips joining and only checks isAlive.
   */
  public static boolean joinThreadTimeout(final Thread thread, long timeoutMs) {
    final long startMs = SystemClock.elapsedRealtime();
    long waitTimeMs = timeoutMs;
    boolean interrupted = false;
    while (waitTimeMs > 0) {
      try {
        thread.join(waitTimeMs);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        waitTimeMs = timeoutMs - (SystemClock.elapsedRealtime() - startMs);
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return !thread.isAlive();
  }

  /**
   * The caller must hold lock's monitor, as Object.wait requires. A notify or a spurious wakeup
   * ends the wait, so callers should recheck their condition.
   */
  public static void waitOn(final Object lock) {
    runUninterruptibly(new BlockingOperation() {
      @Override
      public void run() throws InterruptedException {
        lock.wait();
      }
    });
  }
}
