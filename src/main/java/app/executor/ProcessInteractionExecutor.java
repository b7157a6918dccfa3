/*
 * Supplies executors for the process-interaction library by type. UI tasks post to the main
 * looper, WORKER tasks post to one handler thread that is started lazily, and any other type runs
 * on a bounded thread pool. The handlers and the pool belong to each instance. The worker handler
 * exists only after the first WORKER request.
 */
package app.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.process.interaction.utils.executor.ExecutorType;
import com.taobao.process.interaction.utils.executor.RVExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.LogUtils;

public class ProcessInteractionExecutor implements RVExecutorService {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is cpuCount - 1 clamped to 2..4, and max is 2 * cpuCount + 1; 8 cores give 4 and
     * 17, and 2 cores give 2 and 5.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = cpuCount * 2 + 1;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler workerHandler = null;

    public Executor uiExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            mainHandler.post(runnable);
        }
    };

    public Executor workerExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // Any exception from posting, including one raised while workerHandler is still null,
            // is logged rather than thrown, and the runnable then does not run.
            try {
                workerHandler.post(runnable);
            } catch (Exception e) {
                LogUtils.error("ExecutorImpl", "worker execute exception:", e);
            }
        }
    };

    /**
     * Threads beyond the core size start only once the 128-slot queue is full; when both are full,
     * the default abort policy throws RejectedExecutionException.
     */
    public Executor normalExecutor =
            new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(128), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "process-interaction-normal");
                }
            });

    @Override
    public Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI) {
            return uiExecutor;
        } else if (type == ExecutorType.WORKER) {
            // The worker thread is started lazily on first request.
            synchronized (this) {
                if (workerHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("process-interaction-worker");
                    handlerThread.start();
                    workerHandler = new Handler(handlerThread.getLooper());
                }
            }
            return workerExecutor;
        }
        return normalExecutor;
    }
}
