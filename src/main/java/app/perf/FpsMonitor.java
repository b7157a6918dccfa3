/*
 * Estimates the on-screen frame rate by counting Choreographer frame callbacks. start posts a
 * callback that re-posts itself on every frame. Once more than mWindowMillis has passed since the
 * window began, the callback stores frames * 1000 / elapsed ms into mFps and starts a new window.
 * stop clears the counters and removes the callback; mFps keeps its last value, which is 60 before
 * any window completes.
 */
package app.perf;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

/**
 * 实时帧率监控,统计当前界面帧率
 */
public class FpsMonitor {
    public static final String TAG = "TalrenorTraceDebug:" + FpsMonitor.class.getSimpleName();

    /**
     * 上次采样时间，ms
     */
    public long mLastFrameTime = 0;

    /** 当前时间窗口内，帧数 */
    public int mFrameCount = 0;

    /** 当前 FPS，初始为 60 */
    public volatile int mFps = 60;

    /** 每次采样时间窗口，ms */
    public int mWindowMillis = 200;
    /**
     * Resetting mLastFrameTime to 0 makes the first callback after a later start begin a fresh
     * window instead of counting the stopped gap.
     */
    public void stop() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                mLastFrameTime = 0;
                mFrameCount = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        //  移除VSYNC信号监听
                        Choreographer.getInstance().removeFrameCallback(frameCallback);
                    }catch (Throwable t){
                        RVLogger.e(TAG, t);
                    }
                }
            }
        });
    }

    /**
     * On API levels below 16 nothing is posted, so mFps stays at its initial 60.
     */
    public void start(){
        // 发送FrameCallback消息
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                try {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                } catch (Throwable e){
                    RVLogger.e(TAG, e.toString());
                }
            }
        });
    }
    /**
     * mLastFrameTime doubles as the "window not started" flag: 0 means the next frame only records
     * its time and is not counted.
     */
    public Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // 每一帧绘制时回调
            long cur =  TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            // A frame time is treated as a window start only while mLastFrameTime is 0; stop is
            // what sets it back to 0.
            if(mLastFrameTime > 0) {
                // 接收到消息，累加计数
                long duration = cur - mLastFrameTime;
                mFrameCount++;
                // A window closes only when more than mWindowMillis has passed. For example, 12
                // frames over 204 ms give 12 * 1000 / 204 = 58.8, which is stored as 58 because
                // the cast truncates.
                if (duration > mWindowMillis) {
                    // 每超过一个采样窗口，计算一次FPS
                    double d = (double) (mFrameCount * 1000) / duration;
                    mFps =  (int) d;
                    mLastFrameTime = cur;
                    mFrameCount = 0;
                }
            } else {
                mLastFrameTime = cur;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    //  FrameCallback 只会执行一次，需要每次 Callback 执行完，再 post 下一个 Callback
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable e){
                    RVLogger.e(TAG, e.toString());
                }
            }
        }
    };

    /**
     * mFps is volatile, so callers on any thread see the latest completed window's value.
     */
    public int getFps() {
        return mFps;
    }
}
