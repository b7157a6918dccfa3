package com.alibaba.garbero.inside.impl;

/** Stand-in for the mini-app container kit (garbero) SDK: MtopProxyImpl, with what the app calls. */
public class MtopProxyImpl {
}
