/*
 * Overrides the contact-picker bridge call so that, on API 23 and later, the READ_CONTACTS runtime
 * permission is in place before the parent's picker runs. If the permission is already granted,
 * the call goes straight to super.contact. Otherwise, a one-shot local broadcast receiver for
 * "actionRequestPermissionsResult" is registered, and the active page's activity requests the
 * permission with request code 32. The receiver resumes the parent call on grant and sends error
 * 11 on denial. A missing page or page context answers error 3. Any exception is logged and falls
 * back to the parent behaviour.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.commonability.device.jsapi.phone.ChoosePhoneContactBridgeExtension;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class LazChoosePhoneContactBridgeExtension extends ChoosePhoneContactBridgeExtension {

    @ActionFilter
    @ThreadType(ExecutorType.NORMAL)
    @Override
    public void contact(@BindingNode(App.class) App app, @BindingCallback BridgeCallback callback) {
        // Below API 23 permissions are granted at install time, so the parent handles the call
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            super.contact(app, callback);
            return;
        }

        try {
            if ((app.getAppContext() != null) && (app.getAppContext().getContext() != null)) {
                final Context context = app.getAppContext().getContext();
                boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    super.contact(app, callback);
                }else{
                    Page page = app.getActivePage();
                    if(page != null){
                        PageContext pageContext = page.getPageContext();
                        if(pageContext != null){
                            Activity activity = pageContext.getActivity();
                            // The receiver is registered before the request is made, so the result
                            // broadcast cannot arrive before anyone listens.
                            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    if(intent == null){
                                        return;
                                    }
                                    // A missing extra reads as 0, which the check below rejects.
                                    int requestCode = intent.getIntExtra("requestCode", 0);
                                    // Broadcasts for other request codes are ignored and leave
                                    // this receiver registered.
                                    if (requestCode != 32) {
                                        return;
                                    }
                                    // One-shot: the receiver removes itself on the first broadcast
                                    // of this action carrying request code 32.
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                    String[] permissions = intent.getStringArrayExtra("permissions");
                                    int[] grantResults = intent.getIntArrayExtra("grantResults");

                                    // Only the first permission and the first grant result are
                                    // examined, since the request asks for READ_CONTACTS alone.
                                    if ((requestCode == 32)
                                            && (permissions != null)
                                            && (permissions.length > 0)
                                            && (permissions[0].equals(Manifest.permission.READ_CONTACTS))
                                            && ((grantResults != null) && (grantResults.length > 0))
                                    ) {
                                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                            // Qualified super invokes the parent's contact from
                                            // the inner class. This skips this override, so the
                                            // permission check does not run again.
                                            LazChoosePhoneContactBridgeExtension.super.contact(app, callback);
                                        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                                            callback.sendBridgeResponse(BridgeResponse
                                                    .newError(11,"user cancel operation（or device doesn't grant contact permission)"));
                                        }
                                    }
                                }
                            },new IntentFilter("actionRequestPermissionsResult"));
                            //动态请求授权
                            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 32);
                        }else{
                            RVLogger.e("LazChoosePhoneContact","pageContext is null!");
                            callback.sendBridgeResponse(BridgeResponse.newError(3,"unknown error!"));
                        }

                    }else{
                        RVLogger.e("LazChoosePhoneContact","activePage is null!");
                        callback.sendBridgeResponse(BridgeResponse.newError(3,"unknown error!"));
                    }



                }
            }
        } catch(Exception e) {
            // On any failure the parent's contact runs, leaving permission handling to it.
            RVLogger.e("LazChoosePhoneContact","request contact permission failed:" + e.toString());
            super.contact(app, callback);
        }
    }
}
