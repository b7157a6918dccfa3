package com.alibaba.triver.kit.widget.action;

import android.view.View;

public class ViewWrapperAction extends AbstractViewWrapperAction {

    /**
     * Returns the inherited field view unchanged and creates no view.
     */
    public View getView(){
        return view;
    }
}
