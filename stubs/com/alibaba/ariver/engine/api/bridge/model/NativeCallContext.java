package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Parcel;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the mini-app container kernel (ariver) SDK: NativeCallContext, one call from a page to a native
 * bridge action, with what its builder set. */
public class NativeCallContext {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private String name;
    private JSONObject params;
    private Node node;
    private String id;
    private Render render;
    private String source;
    private String originalData;
    private String callMode;
    private String pluginId;
    private final StatData statData = new StatData();

    public NativeCallContext() {
    }
    /** From a {@link Builder}, or read back from a {@link Parcel} written by {@link #writeToParcel}. */
    public NativeCallContext(Object arg) {
        if (arg instanceof Builder) {
            Builder<?> b = (Builder<?>) arg;
            name = b.name;
            params = b.params;
            node = b.node;
            id = b.id;
            render = b.render;
            source = b.source;
            originalData = b.originalData;
            callMode = b.callMode;
            pluginId = b.pluginId;
        } else if (arg instanceof Parcel) {
            Parcel in = (Parcel) arg;
            name = in.readString();
            id = in.readString();
            String p = in.readString();
            params = p == null ? null : JSON.parseObject(p);
            source = in.readString();
            callMode = in.readString();
            pluginId = in.readString();
        }
        statData.triggerTimeStamp = System.currentTimeMillis();
    }
    public static Object generateUniqueId() {
        return NEXT_ID.getAndIncrement();
    }
    public Object getContextId() {
        return id;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public Node getNode() {
        return node;
    }
    public JSONObject getParams() {
        return params;
    }
    public String getPluginId() {
        return pluginId;
    }
    public Render getRender() {
        return render;
    }
    public Object getSource() {
        return source;
    }
    public String getOriginalData() {
        return originalData;
    }
    public String getCallMode() {
        return callMode;
    }
    public com.alibaba.ariver.engine.api.bridge.model.NativeCallContext.StatData getStatData() {
        return statData;
    }
    public void writeToParcel(Parcel parcel, int value) {
        parcel.writeString(name);
        parcel.writeString(id);
        parcel.writeString(params == null ? null : params.toJSONString());
        parcel.writeString(source);
        parcel.writeString(callMode);
        parcel.writeString(pluginId);
    }

    public static class Builder<T> {
        String name;
        JSONObject params;
        Node node;
        String id;
        Render render;
        String source;
        String originalData;
        String callMode;
        String pluginId;

        public Builder<T> name(String name) {
            this.name = name;
            return this;
        }
        public Builder<T> params(JSONObject params) {
            this.params = params;
            return this;
        }
        public Builder<T> node(Node node) {
            this.node = node;
            return this;
        }
        public Builder<T> id(String id) {
            this.id = id;
            return this;
        }
        public Builder<T> render(Render render) {
            this.render = render;
            return this;
        }
        public Builder<T> source(String source) {
            this.source = source;
            return this;
        }
        public Builder<T> originalData(String originalData) {
            this.originalData = originalData;
            return this;
        }
        public Builder<T> callMode(String callMode) {
            this.callMode = callMode;
            return this;
        }
        public Builder<T> pluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }
        public NativeCallContext build() {
            return new NativeCallContext(this);
        }
    }

    public static class StatData {
        public long triggerTimeStamp;
    }
}
