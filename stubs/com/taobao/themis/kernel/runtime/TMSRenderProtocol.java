package com.taobao.themis.kernel.runtime;

/** Stand-in for the mini-app container (themis) SDK: TMSRenderProtocol, with what the app calls. */
public class TMSRenderProtocol {
}
