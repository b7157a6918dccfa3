package com.alibaba.ariver.zebra.widget;

/** Stand-in for the mini-app container kernel (ariver) SDK: GravityParams, with what the app calls. */
public class GravityParams {
    private int gravity;

    public int getGravity() {
        return gravity;
    }
    public void setGravity(int value) {
        this.gravity = value;
    }
}
