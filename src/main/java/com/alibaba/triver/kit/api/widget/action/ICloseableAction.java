package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: ICloseableAction, with what the app calls. */
public interface ICloseableAction {
    default void bindPage(Page page) {
    }
    default View createView(Context context) {
        return null;
    }
    default void setOnCloseClickListener(View.OnClickListener onClickListener) {
    }
}
