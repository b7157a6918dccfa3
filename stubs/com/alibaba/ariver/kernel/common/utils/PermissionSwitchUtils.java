package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app container kernel (ariver) SDK: PermissionSwitchUtils, with what the app calls. */
public class PermissionSwitchUtils {
    public static boolean isOpenNeedServerDownGrade() {
        return false;
    }
}
