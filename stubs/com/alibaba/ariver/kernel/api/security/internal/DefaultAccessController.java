package com.alibaba.ariver.kernel.api.security.internal;

import com.alibaba.ariver.kernel.api.security.AccessController;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultAccessController, with what the app calls. */
public class DefaultAccessController extends AccessController {
}
