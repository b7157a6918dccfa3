/*
 * Keeps only entry info and a prepare data; other getters return null.
 */
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareContext, with what the app calls. */
public class PrepareContext {
    private EntryInfo entryInfo;
    private final PrepareData prepareData = new PrepareData();

    public AppModel getAppModel() {
        return null;
    }
    public EntryInfo getEntryInfo() {
        return entryInfo;
    }
    public void setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }
    public PrepareData getPrepareData() {
        return prepareData;
    }
    public Bundle getSceneParams() {
        return null;
    }
    public Bundle getStartParams() {
        return null;
    }
    public Object getTimeout() {
        return null;
    }
}
