package com.alibaba.ariver.permission.api.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthDialogProxy, with what the app calls. */
public interface AuthDialogProxy {
    IOpenAuthNoticeDialog getAuthNoticeDialog(Context context);
    LocalPermissionDialog getLocalPermissionDialog(Context context);
    IOpenAuthDialog getOpenAuthDialog(Context context);
    void showErrorTipDialog(Context context, String string, String string2);
    void showErrorTipDialog(Context context, String string, String string2, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener onClickListener, View.OnClickListener onClickListener2);
}
