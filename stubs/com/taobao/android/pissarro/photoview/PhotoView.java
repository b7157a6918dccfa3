// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PhotoView, with only what the app calls.
// A plain image view (no zoom) that reports a tap to its view-tap listener.
package com.taobao.android.pissarro.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && viewTapListener != null) {
            viewTapListener.onViewTap(this, event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event) || viewTapListener != null;
    }
}
