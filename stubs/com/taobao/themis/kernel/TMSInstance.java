package com.taobao.themis.kernel;

/** Stand-in for the mini-app container (themis) SDK: TMSInstance, with what the app calls. */
public interface TMSInstance {
}
