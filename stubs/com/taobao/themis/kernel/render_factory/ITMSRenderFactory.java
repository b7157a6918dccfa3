package com.taobao.themis.kernel.render_factory;

/** Stand-in for the mini-app container (themis) SDK: ITMSRenderFactory, with what the app calls. */
public interface ITMSRenderFactory {
}
