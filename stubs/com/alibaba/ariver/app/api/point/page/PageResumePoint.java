package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageResumePoint, with what the app calls. */
public interface PageResumePoint extends Extension {
    void onPageResume(Page page);
}
