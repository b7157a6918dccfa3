/*
 * Detects a shake from accelerometer events. register fetches the default accelerometer and
 * attaches this listener. Each onSensorChanged marks the event as shaking when its acceleration
 * magnitude passes shakeThreshold and appends it to SampleWindow, which keeps roughly the last
 * half second of samples (SensorEvent timestamps are in nanoseconds). When the window spans at
 * least a quarter second and about three quarters of its samples are shaking, the window is
 * cleared and Listener.hearShake is called. Samples are reused through SamplePool instead of being
 * allocated for every event, and unregister empties the window and detaches from the sensor.
 */
package com.global.seller.center.middleware.core.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇检测
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * Sensitivity for shakerate configuration
     */
    private static final int GOOD = 13;

    /**
     * Compared against the magnitude of the raw accelerometer vector, which includes gravity
     * (about 9.8 m/s² at rest), so the default of 13 needs real motion on top of gravity.
     */
    public int shakeThreshold = GOOD;

    /**
     * 采样窗口最多保留1/2秒内的样本
     */
    private static final long MAX_WINDOW_SIZE = 500L * 1000 * 1000;

    /**
     * 首尾样本的时间差至少达到1/4秒才判断是否摇晃
     */
    private static final long MIN_WINDOW_SIZE = 250L * 1000 * 1000;

    public final Listener listener;
    public final SampleWindow window = new SampleWindow();

    public SensorManager sensorManager;
    public Sensor sensor;

    /**
     * Takes effect on the next sensor event; the value is used as given, with no range check.
     */
    public void setShakeThreshold(int shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    /**
     * Interface for shake event
     */
    public interface Listener {
        /**
         * 当手机晃动时调用
         */
        void hearShake();
    }

    /**
     * 标记接口
     */
    public interface NoShake { }

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Compares squares so no square root is needed: values (9, 9, 0) give 81+81=162, which is
     * below 13*13=169, so that sample counts as not shaking.
     */
    public final boolean exceedsThreshold(SensorEvent event) {
        // 比较加速度的平方和与阈值的平方
        return (double) (event.values[0] * event.values[0] +
                event.values[1] * event.values[1] +
                event.values[2] * event.values[2]) > shakeThreshold * shakeThreshold;
    }

    /**
     * 以 SENSOR_DELAY_GAME 的频率注册
     */
    public boolean register(SensorManager manager) {
        return register(manager, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 注册加速度传感器
     *
     * @param manager SensorManager
     * @param samplingPeriodUs Sampling period in microsecond
     * @return True if sensor supported
     */
    public boolean register(SensorManager manager, int samplingPeriodUs) {
        // Once a sensor is held, the call returns true without registering again, even if a
        // different manager or sampling period is passed.
        if (sensor != null) {
            return true;
        }

        // Only the default accelerometer is used; if the device has none, nothing is registered,
        // sensorManager stays unset and false is returned.
        sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            this.sensorManager = manager;
            manager.registerListener(this, sensor, samplingPeriodUs);
        }
        return sensor != null;
    }

    /**
     * 停止传感器服务（避免耗电）
     */
    public void unregister() {
        // Does nothing when not registered. The window is cleared so that old samples cannot count
        // toward a shake after a later register.
        if (sensor != null) {
            window.clear();
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean shaking = exceedsThreshold(event);
        long timestamp = event.timestamp;
        window.add(timestamp, shaking);
        // The window is cleared before notifying, so each shake needs a fresh run of samples and
        // one continuous shake does not fire on every event.
        if (window.isShakeDetected()) {
            window.clear();
            listener.hearShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    /**
     * Singly linked list from head (oldest) to tail (newest). size and shakeCount must stay in
     * step with the list, so add, clear and trimBefore each adjust them. There is no locking; all
     * changes come from the sensor callback path and unregister.
     */
    public static class SampleWindow {
        /**
         * 采样对象池
         */
        public final SamplePool pool;
        public Sample head;
        public Sample tail;
        public int size;
        public int shakeCount;

        SampleWindow() {
            pool = new SamplePool();
        }

        /**
         * 添加新采样
         */
        public void add(long timestamp, boolean shaking) {
            // Remove the oldest values.
            trimBefore(timestamp - MAX_WINDOW_SIZE);

            // A pooled Sample still holds its old link, so next is reset before it becomes the new
            // tail.
            Sample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.shaking = shaking;
            sample.next = null;

            if (tail != null) {
                tail.next = sample;
            }
            tail = sample;

            // Only true for the first sample after the window was empty.
            if (head == null) {
                head = sample;
            }

            ++size;
            if (shaking) {
                ++shakeCount;
            }
        }

        /**
         * 清空采样
         */
        public void clear() {
            // Every sample goes back to the pool, so later adds reuse them.
            while (head != null) {
                Sample oldest = head;
                head = oldest.next;
                pool.recycle(oldest);
            }
            tail = null;
            size = 0;
            shakeCount = 0;
        }

        /**
         * 判断是否发生了摇晃
         */
        public boolean isShakeDetected() {
            // Reached with an empty window right after clear, or before the first add.
            if (tail == null || head == null) {
                return false;
            }

            // The total duration must be at least the minimum window size.
            long duration = tail.timestamp - head.timestamp;
            if (duration < MIN_WINDOW_SIZE) {
                return false;
            }
            // 约3/4的采样超过阈值才算摇晃
            return shakeCount >= (size >> 1) + (size >> 2);
        }

        /**
         * 移除指定时间之前的采样，样本数不足4个时不再移除
         */
        public void trimBefore(long min) {
            // Drops samples older than min, but stops once size reaches 3, so the window never
            // falls below 3 samples before a new one is added. For example, a new timestamp of
            // 1,000,000,000 ns gives min 500,000,000, and samples stamped before that are removed.
            // The difference form of the comparison keeps working if timestamps wrap.
            while (size >= 4 && head != null && min - head.timestamp > 0) {
                if (head.shaking) {
                    --shakeCount;
                }
                --size;

                Sample oldest = head;
                head = oldest.next;
                if (head == null) {
                    tail = null;
                }
                pool.recycle(oldest);
            }
        }

        /**
         * Copies the accumulated samples into a list.
         */
        public List<Sample> toList() {
            // The list holds the same Sample objects as the window. The pool reuses those objects
            // after a trim or clear, so their fields can change later.
            List<Sample> list = new ArrayList<Sample>();
            for (Sample s = head; s != null; s = s.next) {
                list.add(s);
            }
            return list;
        }
    }

    /**
     * LIFO free list that keeps no limit. It grows to the largest number of samples that were ever
     * released at once.
     */
    public static class SamplePool {
        public Sample head;

        /**
         * Pops the most recently recycled sample, or allocates one when the list is empty. The
         * returned sample keeps its old fields until the caller sets them.
         */
        public Sample obtain() {
            Sample element = head;
            if (element == null) {
                element = new Sample();
            } else {
                head = element.next;
            }
            return element;
        }

        /**
         * Pushes the sample onto the free list. The caller must not use it afterward, because
         * obtain will hand it out again.
         */
        public void recycle(Sample element) {
            element.next = head;
            head = element;
        }
    }

    /**
     * acc值只保留是否超过阈值
     */
    public static class Sample {
        /**
         * Nanoseconds, copied from SensorEvent.timestamp.
         */
        public long timestamp;
        public boolean shaking;
        public Sample next;
    }
}
