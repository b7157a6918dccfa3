/*
 * Declares the callbacks that a page's performance trace receives, as an abstract class with no
 * state or behaviour of its own, so a concrete handler must implement every one of them. Most
 * callbacks carry a timestamp; others pass stage or memory-level indices, touch coordinates,
 * request details, sensor registrations, per-second frame tallies or battery readings.
 */
package app.trace;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Callbacks of the performance trace of a page: lifecycle, input, stages and frame data.
 */
public abstract class PerfEventHandler {

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onLaunchTime(long time);

    /**
     * Receives the current activity count together with the time of the change.
     */
    public abstract void onChanged(int totalActivityCount, long now);

    public abstract void onEvent(String eventId, Object event);

    public abstract void onImageStage(int index);

    public abstract void onKey(Activity activity, KeyEvent keyEvent, long time);

    public abstract void onLowMemory();

    public abstract void onNetworkStage(int index);

    public abstract void onPageClickTime(long time);

    public abstract void onPageNavStartTime(long time);

    public abstract void onStage(String eventId, long time);

    public abstract void onTouch(Activity activity, int actionIdx, float x, float y,long time);

    public abstract void onRequest(String url, String cls, Map<String, Object> params, long time);

    public abstract void onTouchTime(long time);

    public abstract void onScrollTime(long time);

    public abstract void onResumeTime(long time);

    public abstract void onPauseTime(long time);

    public abstract void screenChanged(@NonNull String screen);

    public abstract void sensorRegister(String registerId, int sensorType, long time);

    /**
     * Takes only the id string, while sensorRegister also takes the sensor type and a time.
     */
    public abstract void sensorUnRegister(String s);

    public abstract void onExitTime(long time);

    public abstract void onMemoryLevel(int index);

    public abstract void onScroll(float distance,long time);

    public abstract void onEnterTime(long time);

    /**
     * The TraceContext says whether this is a page trace and, for a page trace, gives the page's
     * root view.
     */
    public abstract void onActivityChanged(TraceContext traceContext, long now);

    public abstract void addProperty(String key, Object value);

    /**
     * One second's frame tallies for a scene: total, doubt, jank, frozen and slowFcnt counts, plus
     * the fps.
     */
    public abstract void frameDataPerSecond(String scene, int sumFrames, int doubtFrames, int jankFrames, int frozenFrames, int slowFcnt, int fps);

    public abstract void batteryChanged(float root_intent, int voltage, int n);
}
