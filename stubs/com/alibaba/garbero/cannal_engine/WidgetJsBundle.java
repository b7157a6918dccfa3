package com.alibaba.garbero.cannal_engine;

/** Stand-in for the mini-app container kit (garbero) SDK: WidgetJsBundle, with what the app calls. */
public class WidgetJsBundle {
}
