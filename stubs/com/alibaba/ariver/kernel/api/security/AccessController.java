package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: AccessController, with what the app calls. */
public class AccessController {
}
