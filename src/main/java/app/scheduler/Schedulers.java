package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Callable;

import tf0.f_2;

/**
 * Static factory methods for returning standard {@link f_2} instances.
 */
public final class Schedulers {

    /**
     * Always throws, so the class is used only through its static members.
     */
    public Schedulers() {
        throw new AssertionError("No instances.");
    }

    public static f_2 from(Looper looper) {
        Objects.requireNonNull(looper, "looper == null");
        return new HandlerScheduler(new Handler(looper));
    }

    /**
     * The holder class delays creating the main-thread Handler until INSTANCE is first read.
     */
    public static final class MainThreadHolder {
        public static final f_2 INSTANCE = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
    
    public static final f_2 MAIN_THREAD = vf0.a_2.f(new Callable<f_2>() {
        @Override
        public f_2 call() throws Exception {
            return MainThreadHolder.INSTANCE;
        }
    });

    public static f_2 mainThread() {
        return vf0.a_2.g(MAIN_THREAD);
    }
}
