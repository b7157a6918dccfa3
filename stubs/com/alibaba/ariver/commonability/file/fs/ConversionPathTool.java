package com.alibaba.ariver.commonability.file.fs;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: ConversionPathTool, with what the app calls. */
public class ConversionPathTool {
    public static String usrPathToLocalPath(String string, ApiContext apiContext) {
        return null;
    }
    public static String usrPathToLocalPath(String string, Object arg, String string2) {
        return null;
    }
}
