package com.taobao.taopai.scene;

/**
 * A scene node shown from time in to time out (seconds); setTime marks it active inside that span.
 */
public class Node {
    public final NodeKind kind;
    public float in;
    public float out = Float.MAX_VALUE;
    public boolean active;

    public Node(NodeKind kind) {
        this.kind = kind;
    }

    public void setTime(float time) {
        active = time >= in && time <= out;
    }
}
