// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): SinglePointTouchView, with only what the app calls.
package com.taobao.android.pissarro.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

public class SinglePointTouchView extends android.view.View {
    public SinglePointTouchView(android.content.Context context) {
        super(context);
    }

    public SinglePointTouchView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePointTouchView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This stub keeps neither the bitmap, the point nor the editable flag, so getImageBitmap and
     * getLeftTopCoordinate give null and getEditable gives false even after a set.
     */
    public void setImageBitmap(Bitmap p0, Point p1) { }
    public void setEditable(boolean p0) { }
    public interface OnRegionDetectListener {
        void onDetectInArea();
        void onDetectOutArea();
    }
    public boolean getEditable() { return false; }
    public interface OnDeleteListener {
        void onDelete(View view);
    }
    public android.graphics.Matrix getImageMatrix() { return null; }
    public Bitmap getImageBitmap() { return null; }
    public android.graphics.Point getLeftTopCoordinate() { return null; }

    public Object setOnRegionDetectListener(Object p0) { return null; }
    public Object setOnDeleteListener(Object p0) { return null; }
}
