package com.alibaba.ariver.commonability.file.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVFileAbilityProxy, with what the app calls. */
public interface RVFileAbilityProxy {
    String getUserId();
    boolean hasFolderPermission(String string);
    String queryLocalIdByPath(String string);
    String queryPathByLocalId(String string);
    boolean saveIdWithPath(String string, String string2);
}
