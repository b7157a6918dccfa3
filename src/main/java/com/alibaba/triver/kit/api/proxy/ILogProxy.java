package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Uploads the app's logs with a user's feedback (its title, content and feedback id).
 */
public interface ILogProxy extends Proxiable {

    void uploadFeedBackLog(Context context, String title, String content, String feedbackId);
}
