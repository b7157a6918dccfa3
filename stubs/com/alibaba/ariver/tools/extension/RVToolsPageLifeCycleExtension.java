package com.alibaba.ariver.tools.extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVToolsPageLifeCycleExtension, with what the app calls. */
public class RVToolsPageLifeCycleExtension {
}
