package com.alibaba.ariver.app.api.mtop;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: IMtopExtension, with what the app calls. */
public interface IMtopExtension extends Extension {
    String getMtopInstanceSite();
}
