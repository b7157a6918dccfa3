package com.alibaba.triver.kit.impl;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.widget.action.PriMenu;

/**
 * Proxiable extension point whose single method returns a PriMenu.PriMenuBuilder builder.
 */
public interface IGarberoTitleBarProxy extends Proxiable {

    PriMenu.PriMenuBuilder getPriMenuBuilder();
}
