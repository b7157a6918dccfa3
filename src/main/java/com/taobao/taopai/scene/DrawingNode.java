/*
 * A scene node that holds a drawing and its size. On each time update, it seeks the drawing's
 * animators to the node's progress through its in-to-out span.
 */
package com.taobao.taopai.scene;

import android.animation.ValueAnimator;

import internal.media.engine.scene.drawing.base.Drawing;

public class DrawingNode extends Node {
    public Drawing    drawing;
    public float      width;
    public float      height;

    public DrawingNode() {
        super(NodeKind.DRAWING);
    }

    public void setDrawing(Drawing drawing) {
        this.drawing = drawing;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);
        // The drawing is dereferenced whenever the node is active, so a drawing must be set before
        // an active time update.
        if (active && drawing.animators != null) {
            // Time is mapped to a fraction of the in-to-out span and scaled to a 1000 ms animator
            // timeline. For example, in=2, out=6 and time=3 give 0.25, which becomes 250 ms.
            final float ts = (time - this.in) / (this.out - this.in);
            final int playTime = Math.round(1000 * ts);
            for (final ValueAnimator animator : drawing.animators) {
                animator.setCurrentPlayTime(playTime);
            }
        }
    }

}
