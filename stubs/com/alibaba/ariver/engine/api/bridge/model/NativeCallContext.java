/*
 * Holds one call's fields, set through Builder or read back from a Parcel; an id left unset on the
 * builder comes from a process-wide counter, so the first is "1", and the trigger time is taken at
 * build time. A context built from a Builder always has null pluginId and contextId.
 */
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the mini-app container engine (ariver) SDK: NativeCallContext, one JS call to native: the action
 * name, its params, the node and render it came from. Parcels keep all but the node and render.
 */
public class NativeCallContext implements Parcelable {
    private static final AtomicLong sIds = new AtomicLong();

    private final String id;
    private final String name;
    private final JSONObject params;
    private final String source;
    private final String callMode;
    private final String originalData;
    private final String pluginId;
    private final String contextId;
    private final StatData statData = new StatData();
    private Node node;
    private Render render;

    public static long generateUniqueId() {
        return sIds.incrementAndGet();
    }

    protected NativeCallContext(Builder<?> builder) {
        this.id = builder.id != null ? builder.id : String.valueOf(generateUniqueId());
        this.name = builder.name;
        this.params = builder.params;
        this.node = builder.node;
        this.render = builder.render;
        this.source = builder.source;
        this.callMode = builder.callMode;
        this.originalData = builder.originalData;
        this.pluginId = null;
        this.contextId = null;
        this.statData.triggerTimeStamp = System.currentTimeMillis();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so any change to one must be made
     * to the other.
     */
    public NativeCallContext(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.params = parse(in.readString());
        this.source = in.readString();
        this.callMode = in.readString();
        this.originalData = in.readString();
        this.pluginId = in.readString();
        this.contextId = in.readString();
        this.statData.triggerTimeStamp = in.readLong();
    }

    private static JSONObject parse(String text) {
        return text == null ? null : JSON.parseObject(text);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(params == null ? null : params.toJSONString());
        dest.writeString(source);
        dest.writeString(callMode);
        dest.writeString(originalData);
        dest.writeString(pluginId);
        dest.writeString(contextId);
        dest.writeLong(statData.triggerTimeStamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }

    public Render getRender() {
        return render;
    }

    public String getSource() {
        return source;
    }

    public String getCallMode() {
        return callMode;
    }

    public String getOriginalData() {
        return originalData;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getContextId() {
        return contextId;
    }

    public StatData getStatData() {
        return statData;
    }

    public static final Creator<NativeCallContext> CREATOR = new Creator<NativeCallContext>() {
        @Override
        public NativeCallContext createFromParcel(Parcel in) {
            return new NativeCallContext(in);
        }

        @Override
        public NativeCallContext[] newArray(int size) {
            return new NativeCallContext[size];
        }
    };

    public static class StatData {
        public long triggerTimeStamp;
    }

    /** Its setters give back the builder as its own type T, so a subclass's chain keeps its own setters. */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        String id;
        String name;
        JSONObject params;
        Node node;
        Render render;
        String source;
        String callMode;
        String originalData;

        public T id(String id) {
            this.id = id;
            return (T) this;
        }

        public T name(String name) {
            this.name = name;
            return (T) this;
        }

        public T params(JSONObject params) {
            this.params = params;
            return (T) this;
        }

        public T node(Node node) {
            this.node = node;
            return (T) this;
        }

        public T render(Render render) {
            this.render = render;
            return (T) this;
        }

        public T source(String source) {
            this.source = source;
            return (T) this;
        }

        public T callMode(String callMode) {
            this.callMode = callMode;
            return (T) this;
        }

        public T originalData(String originalData) {
            this.originalData = originalData;
            return (T) this;
        }

        public NativeCallContext build() {
            return new NativeCallContext(this);
        }
    }
}
