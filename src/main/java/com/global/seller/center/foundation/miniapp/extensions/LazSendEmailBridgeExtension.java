/*
 * Provides a sendEmail bridge action that opens a mail composer for the recipient the page passes
 * in. It does this by firing an ACTION_SENDTO intent with a mailto: URI from the app's context.
 * Because the action is marked AutoCallback and returns a BridgeResponse, the returned value is
 * the reply: SUCCESS when the activity starts, or error 2002 carrying the exception text when it
 * does not.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

public class LazSendEmailBridgeExtension implements BridgeExtension {

    public static final String TAG = "com.global.seller.center.foundation.miniapp.extensions.LazSendEmailBridgeExtension";

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse sendEmail(@BindingNode(App.class) App app,
                                    @BindingNode(Page.class) Page page,
                                    @BindingCallback BridgeCallback callback,
                                    @BindingParam("recipient") String address) {
        try {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
            // The address is concatenated as given, so a null recipient yields the URI
            // "mailto:null".
            mailIntent.setData(Uri.parse("mailto:"+address));
            // The intent is started from the app's context rather than an activity. If no
            // installed app handles mailto, Android throws, and the catch turns that into error
            // 2002.
            app.getAppContext().getContext().startActivity(mailIntent);
            return BridgeResponse.SUCCESS;
        } catch (Exception e) {
            return new BridgeResponse.Error(2002, e.toString());
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
