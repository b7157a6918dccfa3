package com.alibaba.ariver.tools.extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVToolsBlankScreenExtension, with what the app calls. */
public class RVToolsBlankScreenExtension {
}
