/*
 * Lets the user draw freehand strokes over the host image view while the host is in graffiti mode.
 * Touch events, received after the host has handled them, build an in-progress path. When the
 * finger lifts, a copy of that path and of the current paint is stored as a finished stroke. After
 * the host draws its own content, each stored stroke is painted in list order, with the
 * in-progress path on top. Undo and clear edit the stroke list and request a redraw.
 */
package app.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.android.feedgenerator.picker2.edit.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;

import java.util.ArrayList;
import java.util.List;

import feature.BaseFeature;

public class GraffitiFeature extends BaseFeature<FeatureGPUImageView> implements TouchEventCallback, CanvasCallback {

    /**
     * Finished strokes in drawing order; undo removes the last entry.
     */
    public List<Stroke> strokes = new ArrayList<>();

    /**
     * Live paint for the stroke being drawn. It is created only in init, so init must run before
     * setColor2 or any drawing.
     */
    public Paint paint;
    public Path path = new Path();

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {

        canvas.save();

        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }

        // The in-progress path is drawn last so it appears above finished strokes. It is empty
        // between gestures because ACTION_UP resets it.
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {

        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) return;

        // Coordinates are truncated to whole pixels before they extend the path.
        int pX = (int) event.getX();
        int pY = (int) event.getY();

        // Any action code other than down, move or up matches no case and is ignored.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                path.reset();
                path.moveTo(pX, pY);

                break;
            case MotionEvent.ACTION_MOVE:

                path.lineTo(pX, pY);

                getHost().postInvalidate();

                break;
            case MotionEvent.ACTION_UP:

                // The path and paint are copied because the live ones are reset or recoloured for
                // the next stroke. Storing them directly would make the saved stroke change along
                // with them.
                Path moving = new Path();
                moving.addPath(path);

                Paint paint$ = new Paint(paint);

                strokes.add(new Stroke(paint$, moving));

                path.reset();

                getHost().postInvalidate();

                break;
        }
    }

    public List<Stroke> getStrokes() {
        return strokes;
    }

    /**
     * Only finished strokes are removed. The live path is left as it is, which is empty unless a
     * gesture is in progress.
     */
    public void clear() {
        strokes.clear();
        getHost().postInvalidate();
    }

    /**
     * Changes only the live paint, so the current and later strokes take the new colour while
     * saved strokes keep their own copies.
     */
    public void setColor2(int color) {
        paint.setColor(color);
    }

    public void undo() {

        if (strokes.isEmpty()) return;

        strokes.remove(strokes.size() - 1);

        getHost().postInvalidate();
    }

    public class Stroke {

        public Paint paint;

        public Path path;

        public Stroke(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setPath(Path path) {
            this.path = path;
        }
    }
}
