/*
 * Serializable model of one expression item, filled either from a local resource id or from source
 * and preview strings; tab starts at 0.
 */
package com.taobao.message.opensdk.component.panel.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Expression implements Serializable {
    public int tab = 0;
    public int localResInt;
    @NonNull
    public String value;
    public String meaning;
    @NonNull
    public String source;
    public String preview;
    /**
     * Leaves every field at its default, for callers that assign the public fields directly.
     */
    public Expression() {

    }
    /**
     * Leaves source and preview null.
     */
    public Expression(int tab, int localResInt, @NonNull String value, String meaning) {
        this.tab = tab;
        this.localResInt = localResInt;
        this.value = value;
        this.meaning = meaning;
    }
    /**
     * Leaves localResInt at 0.
     */
    public Expression(int tab, String source, String preview, @NonNull String value, String meaning) {
        this.tab = tab;
        this.source = source;
        this.preview = preview;
        this.value = value;
        this.meaning = meaning;
    }
}
