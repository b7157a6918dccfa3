package com.alibaba.ariver.app.api.ui.loading;

import com.alibaba.ariver.app.api.EntryInfo;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: SplashView, with what the app calls. */
public interface SplashView {
    boolean backPressed();
    default void exit(ExitListener listener) {
    }
    default com.alibaba.ariver.app.api.ui.loading.SplashView.Status getStatus() {
        return null;
    }
    void showError(String string, String string2, Map<String, String> map);
    void showLoading(EntryInfo entryInfo);
    void update(EntryInfo entryInfo);

    enum Status {
        WAITING, LOADING, ERROR, EXIT
    }

    interface ExitListener {
        void onExit();
    }
}
