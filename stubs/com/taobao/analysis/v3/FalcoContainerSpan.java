// Stand-in for the tracing SDK (no registry serves it): a span that holds others; its tags, stages and end are written to the log.
package com.taobao.analysis.v3;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FalcoContainerSpan implements FalcoSpan {
    private final String module;
    private final String name;
    private final long start = System.currentTimeMillis();
    private final Map<String, String> tags = new ConcurrentHashMap<>();

    public FalcoContainerSpan(String module, String name) {
        this.module = module;
        this.name = name;
    }

    @Override
    public FalcoContainerSpan setTag(String key, String value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
        return this;
    }

    @Override
    public FalcoStage customStage(String stageName) {
        return new FalcoStage(name + "." + stageName);
    }

    @Override
    public void finish() {
        Log.i("Falco", module + "/" + name + " " + (System.currentTimeMillis() - start) + "ms " + tags);
    }
}
