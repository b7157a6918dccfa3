package com.alibaba.ariver.jsapi.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: OpenAuthExtension, with what the app calls. */
public class OpenAuthExtension {
}
