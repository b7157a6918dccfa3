package com.alibaba.triver.inside.impl.commonability;

import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;

/** Stand-in for the mini-app container kit (triver) SDK: TRCommonAbilityProxyImpl, with what the app calls. */
public class TRCommonAbilityProxyImpl extends RVCommonAbilityProxy {
}
