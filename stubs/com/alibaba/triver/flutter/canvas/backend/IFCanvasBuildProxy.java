package com.alibaba.triver.flutter.canvas.backend;

/** Stand-in for the mini-app container kit (triver) SDK: IFCanvasBuildProxy, with what the app calls. */
public interface IFCanvasBuildProxy {
}
