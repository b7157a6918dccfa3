package com.alibaba.ariver.engine.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: Worker, with what the app calls. */
public class Worker {
    public void destroy() {
    }
}
