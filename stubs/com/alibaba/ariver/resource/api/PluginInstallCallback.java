package com.alibaba.ariver.resource.api;

import android.util.Pair;
import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: PluginInstallCallback, with what the app calls. */
public interface PluginInstallCallback {
    default void onFailed(int value, String string) {
    }
    default void onSuccess(List<Pair<PluginModel, String>> list) {
    }
    default void onSingleFailed(PluginModel pluginModel, int errorCode, String errorMsg) {
    }
}
