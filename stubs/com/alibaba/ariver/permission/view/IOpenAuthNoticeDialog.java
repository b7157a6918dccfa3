package com.alibaba.ariver.permission.view;

import android.view.View;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOpenAuthNoticeDialog, with what the app calls. */
public interface IOpenAuthNoticeDialog {
    void cancel();
    void setNegativeListener(View.OnClickListener onClickListener);
    void setPositiveListener(View.OnClickListener onClickListener);
    void show();
}
