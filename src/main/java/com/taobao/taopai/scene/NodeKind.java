package com.taobao.taopai.scene;

/**
 * The kinds of scene nodes.
 */
public enum NodeKind {
    DRAWING
}
