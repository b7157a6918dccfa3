package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: IMtopProxy, with what the app calls. */
public interface IMtopProxy {
    boolean isSupportAccountSite(String string);
    void requestAsync(App app, SendMtopParams sendMtopParams, com.alibaba.ariver.app.api.mtop.IMtopProxy.Callback callback);
    default void requestInnerAsync(SendMtopParams sendMtopParams, com.alibaba.ariver.app.api.mtop.IMtopProxy.Callback callback) {
    }
    SendMtopResponse requestInnerSync(SendMtopParams sendMtopParams);
    SendMtopResponse requestSync(App app, SendMtopParams sendMtopParams);

    public interface Callback {
        void onResult(SendMtopResponse sendMtopResponse);
    }
}
