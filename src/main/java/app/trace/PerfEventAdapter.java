/*
 * Gives PerfEventHandler a do-nothing implementation: each overridden callback here has an empty
 * body, and both constructors discard their arguments. An instance can act as a handler that drops
 * lifecycle, input, network, sensor, memory, battery and frame-rate events. A subclass can
 * override only the callbacks it needs and inherit no-ops for the rest. No state is kept, so calls
 * may arrive in any order.
 */
package app.trace;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Empty implementation of all perf event callbacks.
 */
public class PerfEventAdapter extends PerfEventHandler {

    /**
     * Keeps no reference to the trace context, and the superclass's no-argument constructor runs
     * implicitly.
     */
    public PerfEventAdapter(TraceContext  traceContext) {
    }

    /**
     * Behaves the same as the one-argument constructor: the context and the flag are both ignored.
     */
    public PerfEventAdapter(TraceContext  TContext, boolean bTrue) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
    @Override
    public void onLaunchTime(long time) {
    }
    @Override
    public void onChanged(int totalActivityCount, long now) {
    }
    @Override
    public void onEvent(String eventId, Object event) {
    }
    @Override
    public void onImageStage(int index) {
    }
    @Override
    public void onKey(Activity activity, KeyEvent keyEvent, long time) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onNetworkStage(int index) {
    }

    @Override
    public void onPageClickTime(long time) {
    }

    @Override
    public void onPageNavStartTime(long time) {
    }

    @Override
    public void onStage(String eventId, long time) {
    }

    @Override
    public void onTouch(Activity activity, int actionIdx, float x, float y,long time) {
    }

    @Override
    public void onRequest(String url, String cls, Map<String, Object> params, long time) {
    }
    @Override
    public void onTouchTime(long time) {
    }
    @Override
    public void onScrollTime(long time) {
    }
    @Override
    public void onResumeTime(long time) {
    }
    @Override
    public void onPauseTime(long time) {
    }
    @Override
    public void screenChanged(@NonNull String screen) {
    }
    @Override
    public void sensorRegister(String registerId, int sensorType, long time) {
    }
    @Override
    public void sensorUnRegister(String s) {
    }

    @Override
    public void onExitTime(long time) {
    }

    @Override
    public void onMemoryLevel(int index) {
    }

    @Override
    public void onScroll(float distance,long time) {
    }
    @Override
    public void onEnterTime(long time) {
    }

    /**
     * The passed context is dropped, so switching activities leaves this handler unchanged.
     */
    @Override
    public void onActivityChanged(TraceContext traceContext, long now) {
    }

    @Override
    public void addProperty(String key, Object value) {
    }

    /**
     * All frame counts and the fps value are discarded, and nothing is aggregated here.
     */
    @Override
    public void frameDataPerSecond(String scene, int sumFrames, int doubtFrames, int jankFrames, int frozenFrames, int slowFcnt, int fps) {
    }

    @Override
    public void batteryChanged(float root_intent, int voltage, int n) {
    }

}
