package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IFavorAction, with what the app calls. */
public interface IFavorAction {
    View createView(Context context);
    void setOnClickListener(View.OnClickListener onClickListener);
    void switchFavorStatus(boolean flag);
    void updateStyle(String string);
}
