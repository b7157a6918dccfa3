package com.alibaba.ariver.commonability.map.app.data;

/** Stand-in for the mini-app container kernel (ariver) SDK: MarkerCollision, with what the app calls. */
public class MarkerCollision {
    public Object collisionDistance;
}
