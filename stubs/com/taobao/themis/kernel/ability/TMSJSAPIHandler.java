package com.taobao.themis.kernel.ability;

/** Stand-in for the mini-app container (themis) SDK: TMSJSAPIHandler, with what the app calls. */
public class TMSJSAPIHandler {
}
