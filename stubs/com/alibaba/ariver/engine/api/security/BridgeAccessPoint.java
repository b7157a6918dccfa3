/*
 * Declares the permission checks and accessor grouping a bridge access extension implements; none
 * has a default body here.
 */
package com.alibaba.ariver.engine.api.security;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Accessor;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.api.security.Group;
import com.alibaba.ariver.kernel.api.security.Guard;
import com.alibaba.ariver.kernel.api.security.Permission;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeAccessPoint, with what the app calls. */
public interface BridgeAccessPoint extends Extension {
    boolean asyncCheckPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper);
    boolean bizCheckPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper);
    ApiPermissionCheckResult checkPermission(Permission permission, Accessor accessor, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper);
    Group manageAccessorGroup(Accessor accessor);
    boolean needAuthPermission(NativeCallContext nativeCallContext);
    boolean needPermissionCheck(Accessor accessor, List<? extends Guard> list);
}
