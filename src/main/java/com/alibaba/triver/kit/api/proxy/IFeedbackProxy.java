package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/**
 * Opens the host's feedback screen for a mini-app page; the host registers its implementation as a
 * proxy.
 */
public interface IFeedbackProxy extends Proxiable {

    void openFeedback(Context context, Page page);
}
