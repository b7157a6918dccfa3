package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: ITagAction, with what the app calls. */
public interface ITagAction {
    void setOnTagClickListener(View.OnClickListener onClickListener);
    void setTag(String string);
}
