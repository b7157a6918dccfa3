package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageEnterPoint, with what the app calls. */
public interface PageEnterPoint extends Extension {
    void onPageEnter(Page page);
}
