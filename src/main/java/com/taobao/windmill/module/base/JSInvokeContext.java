/*
 * Carries the state of one JS API call: the target object, a weakly held Android context, the
 * event name, extra string parameters and the final status. Callers report the outcome through
 * succeed, fail, finish or complete. Each of these writes a "status" entry into a result map and
 * hands it to the subclass's onSuccess or onFailure. Events go out through an optional EventProxy
 * and are dropped when no proxy is set.
 */
package com.taobao.windmill.module.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * JSApi调用上下文
 * </p>
 */
public abstract class JSInvokeContext<T> {

    /**
     * A WeakReference does not keep the Context reachable, so getContext returns null once it is
     * collected, or if setContext was never called.
     */
    public WeakReference<Context> contextRef;

    public T target;

    public String eventName;

    public EventProxy eventProxy;

    public Map<String, String> extras;
    @Nullable
    public Status status = null;
    public Map<String, Object> resultData;

    public JSInvokeContext(T target) {
        this.target = target;
    }

    public JSInvokeContext setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    public T getTarget() {
        return target;
    }

    public String getEventName() {
        return eventName;
    }

    public JSInvokeContext setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * 成功回调H5
     */
    public void succeed(Object data) {
        this.status = Status.SUCCESS;
        // A Map argument is changed in place, with its "status" key overwritten, and passed on as
        // the result. Any other value is wrapped as {"status", "data"}, so succeed(null) yields a
        // map whose "data" entry is null.
        if (data instanceof Map) {
            Map<String, Object> resultData = (Map)data;
            resultData.put("status", Status.SUCCESS.statusText());
            onSuccess(resultData);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("status", Status.SUCCESS.statusText());
            map.put("data", data);
            onSuccess(map);
        }
    }

    /**
     * 透传参数
     */
    public JSInvokeContext putExtra(String key, String value) {
        // The map is created on the first put; putting a key again replaces the earlier value.
        if (this.extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    /**
     * 成功/失败回调H5
     * @param param
     */
    public abstract void onSuccess(Map<String, Object> param);

    public abstract void onFailure(Map<String, Object> param);

    public JSInvokeContext setEventProxy(EventProxy proxy) {
        this.eventProxy = proxy;
        return this;
    }

    public @Nullable
    Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public @Nullable Status getStatus() {
        return status;
    }

    /**
     * 失败回调H5
     */
    public void fail(Object param) {
        complete(Status.FAILED, param);
    }

    public void finish(Status status) {
        complete(status, new HashMap<String, Object>());
    }

    /**
     * Routes only SUCCESS to onSuccess and every other status to onFailure. For example,
     * finish(FAILED) calls onFailure with a fresh map holding just "status".
     */
    public void complete(Status status, Object param) {
        this.status = status;
        Map<String, Object> map;
        if (param instanceof Map) {
            ((Map) param).put("status", status.statusText());
            map = (Map<String, Object>) param;
        } else {
            map = new HashMap<String, Object>();
            map.put("status", status.statusText());
            map.put("data", param);
        }
        if (status == Status.SUCCESS) {
            onSuccess(map);
        } else {
            onFailure(map);
        }
    }

    public void fireGlobalEvent2(String evtName, Map<String, Object> arg) {
        if (eventProxy != null) {
            eventProxy.fireGlobalEvent(evtName, arg);
        }
    }

    public void fireEvent2(final String evtName, final Map<String, Object> arg) {

        if (eventProxy != null) {
            // Only the literal name "globalEvetName" is sent as a global event; every other name
            // goes to fireEvent.
            if ("globalEvetName".equals(evtName)) {
                eventProxy.fireGlobalEvent(evtName, arg);
            } else {
                eventProxy.fireEvent(evtName, arg);
            }
        }
    }


    public interface EventProxy {
        void fireEvent(String name, Map<String, Object> params);

        void fireGlobalEvent(String name, Map<String, Object> params);
    }
}
