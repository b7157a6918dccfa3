package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IHideableAction, with what the app calls. */
public interface IHideableAction {
    void applyTheme(String string);
    void attachPage(Page page);
    void bindPage(Page page);
    View createView(Context context);
    View getView(Context context);
    void hide();
    void setStyle(String string);
    void show();
}
