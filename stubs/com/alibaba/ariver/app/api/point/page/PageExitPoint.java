package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageExitPoint, with what the app calls. */
public interface PageExitPoint extends Extension {
    void onPageExit(Page page);
}
