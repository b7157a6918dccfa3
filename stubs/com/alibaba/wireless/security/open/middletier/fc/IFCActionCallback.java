// Stand-in for the Security Guard SDK (outside code that no registry serves): IFCActionCallback, with only what the app calls.
package com.alibaba.wireless.security.open.middletier.fc;

import java.util.HashMap;

public interface IFCActionCallback {
    void onPreAction(long FCCategory, boolean retry);
    void onAction(long FCCategory, FCAction.FCMainAction action, long subreason, HashMap actionReserve);
}
