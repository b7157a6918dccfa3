/*
 * Lets form widgets expose their bean and toggle whether they are editable.
 */
package com.sc.lazada.me.widget;

import com.sc.lazada.me.model.UIBean;

public interface IUIView {
    UIBean getUIBean();

    void setEditable(boolean editable);
}
