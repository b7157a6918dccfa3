package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageRealPausePoint, with what the app calls. */
public interface PageRealPausePoint extends Extension {
    void onPageRealPause(Page page);
}
