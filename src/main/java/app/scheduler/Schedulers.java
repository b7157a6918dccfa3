/*
 * Builds HandlerSchedulers: from wraps any Looper, while the main-thread scheduler is created
 * lazily in MainThreadHolder. The main-thread scheduler then passes through RxAndroidPlugins once
 * at class init and again on each mainThread call, so installed hooks can replace it.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * Static factory methods for returning standard {@link Scheduler} instances.
 */
public final class Schedulers {

    public Schedulers() {
        // Construction always throws, so the class is used only through its static members.
        throw new AssertionError("No instances.");
    }

    public static Scheduler from(Looper looper) {
        Objects.requireNonNull(looper, "looper == null");
        return new HandlerScheduler(new Handler(looper));
    }

    /**
     * Holder idiom: INSTANCE is built only when it is first read, here from the Callable below.
     */
    public static final class MainThreadHolder {
        public static final Scheduler INSTANCE = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
    
    public static final Scheduler MAIN_THREAD = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainThreadHolder.INSTANCE;
        }
    });

    /**
     * The onMainThreadScheduler hook is applied on every call, so a hook set after class init
     * still takes effect.
     */
    public static Scheduler mainThread() {
        return RxAndroidPlugins.onMainThreadScheduler(MAIN_THREAD);
    }
}
