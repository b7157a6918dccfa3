package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IBackableAction, with what the app calls. */
public interface IBackableAction {
    void applyTheme(String string);
    View b(Context context);
    void bindPage(Page page);
    View createView(Context context);
    void g(String string);
    View getView(Context context);
    boolean hideBackAction();
    void setOnBackClickListener(View.OnClickListener onClickListener);
    void setStyle(String string);
    boolean showBackAction();
}
