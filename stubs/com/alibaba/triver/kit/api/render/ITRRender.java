package com.alibaba.triver.kit.api.render;

/** Stand-in for the mini-app container kit (triver) SDK: ITRRender, with what the app calls. */
public interface ITRRender {
}
