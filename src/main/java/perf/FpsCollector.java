/*
 * Counts frames drawn on the main thread through Choreographer callbacks and publishes a
 * frames-per-second figure once each full second has passed. start and stop post their work to the
 * main looper, so the callback is always registered and removed there, and doFrame posts itself
 * again after each frame. frames and windowStartMs are touched only on the main thread, while
 * running and fps are volatile so any thread can start, stop or read.
 */
package perf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Frames drawn per second on the main thread, counted from the display's frame callbacks while started.
 */
public class FpsCollector implements Choreographer.FrameCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private int frames;
    private long windowStartMs;
    private volatile int fps;

    public void start() {
        // A second start while running does nothing, so only one callback chain counts frames.
        if (running) {
            return;
        }
        running = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                frames = 0;
                windowStartMs = SystemClock.uptimeMillis();
                Choreographer.getInstance().postFrameCallback(FpsCollector.this);
            }
        });
    }

    public void stop() {
        running = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().removeFrameCallback(FpsCollector.this);
            }
        });
    }

    /** The frames counted in the last full second. */
    public int getFps() {
        return fps;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // stop clears the flag at once but posts the removal, so a frame can still arrive in
        // between; returning here without posting again ends the chain.
        if (!running) {
            return;
        }
        frames++;
        long now = SystemClock.uptimeMillis();
        if (now - windowStartMs >= 1000) {
            // For example, 61 frames over 1016 ms gives 61 * 1000 / 1016 = 60.
            fps = (int) (frames * 1000L / (now - windowStartMs));
            frames = 0;
            windowStartMs = now;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
