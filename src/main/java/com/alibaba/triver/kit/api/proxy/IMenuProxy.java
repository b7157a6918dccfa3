/*
 * Supplies the IMenu implementation.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.widget.IMenu;

public interface IMenuProxy extends Proxiable {
    IMenu getMenuImp();
}
