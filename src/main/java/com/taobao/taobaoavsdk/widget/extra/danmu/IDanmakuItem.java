package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.graphics.Canvas;

/**
 * One comment that scrolls across the video: when it shows, where it starts, drawing itself, and
 * whether it is on screen or has left it.
 */
public interface IDanmakuItem {
    /** The video time, in ms, at which it shows. */
    long showTime();

    /** Whether, started now, it would catch up with the given item ahead of it in its row. */
    boolean willHit(IDanmakuItem itemAhead);

    void setStartPosition(int x, int y);

    void doDraw(Canvas canvas, boolean moving);

    /** Whether it is being drawn. */
    boolean drawing();

    void addDrawingList(boolean drawing);

    /** Whether it has left the screen. */
    boolean isOut();
}
