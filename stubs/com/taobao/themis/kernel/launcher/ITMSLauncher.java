package com.taobao.themis.kernel.launcher;

/** Stand-in for the mini-app container (themis) SDK: ITMSLauncher, with what the app calls. */
public interface ITMSLauncher {
}
