/*
 * Common contract for key-field widgets: expose the backing bean, toggle editing and validate
 * input.
 */
package com.global.seller.center.products.widget;

import com.global.seller.center.products.beans.KeyUIBean;

public interface IKeyView {
    void setEditable(boolean editable);
    KeyUIBean getUIBean();
    boolean onCheck();
}
