/*
 * Lets the user paint a pixelated version of the image over the host view while the host is in
 * mosaic mode. On the first qualifying touch it scales the source to the view width, builds a
 * block mosaic from it, and allocates a result bitmap of the same size. Each move or lift redraws
 * every saved stroke plus the live path into a mask buffer, then composites the mosaic through
 * that mask into result, which is drawn after the host's own content. A new bitmap from the host,
 * or detaching from the window, recycles the cached bitmaps so they are rebuilt from the current
 * source.
 */
package app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.android.feedgenerator.picker2.edit.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;

import java.util.ArrayList;
import java.util.List;

import app.toast.DensityUtil;
import feature.BaseFeature;

public class MosaicFeature extends BaseFeature<FeatureGPUImageView> implements
        TouchEventCallback, CanvasCallback, BitmapCallback, LifecycleCallback {

    public List<MosaicStroke> strokes = new ArrayList<>();

    /**
     * Side length of each mosaic square, 15 dp converted to pixels in init. Smaller values give a
     * finer grain and more blocks to fill.
     */
    public int blockSize;

    public Paint paint;
    public Path path = new Path();

    /**
     * source is the host's image and is replaced by its scaled copy in createMosaic. mosaic is the
     * pixelated copy, result is the masked output drawn on screen, and buffer is the stroke mask
     * reused across applyStroke calls.
     */
    public Bitmap source, mosaic, result, buffer;

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setPathEffect(new CornerPathEffect(10f));

        paint.setStrokeWidth(DensityUtil.dp2px(context, 20));

        paint.setColor(Color.BLUE);

        blockSize = DensityUtil.dp2px(context, 15);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {

        if (result != null && !result.isRecycled()) {
            canvas.drawBitmap(result, 0, 0, null);
        }
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {

        if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) return;

        // mosaic must be built before result because createMosaic swaps source for its scaled
        // copy. That way result takes the scaled size and lines up with mosaic and buffer.
        if (isInvalid(mosaic)) mosaic = createMosaic();

        if (isInvalid(result))
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        int pX = (int) event.getX();
        int pY = (int) event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                path.reset();
                path.moveTo(pX, pY);

                break;
            case MotionEvent.ACTION_MOVE:

                path.lineTo(pX, pY);

                // Compositing on every move shows the mosaic under the finger as it moves. Passing
                // false keeps the buffer for the next move.
                applyStroke(false);

                getHost().postInvalidate();

                break;
            case MotionEvent.ACTION_UP:

                Path moving = new Path();
                moving.addPath(path);

                Paint paint$ = new Paint(paint);

                strokes.add(new MosaicStroke(moving, paint$));

                path.reset();

                // By this point the finished stroke is in the list and path is empty, so the
                // stroke is composited exactly once. Passing true discards the mask afterwards.
                applyStroke(true);

                getHost().postInvalidate();

                break;
        }
    }

    @Override
    public void afterSetBitmap(Bitmap bitmap) {

        source = bitmap;

        // The cached bitmaps belong to the previous image, so they are recycled and set to null;
        // touch handling rebuilds them from the new source.
        if (mosaic != null) {
            mosaic.recycle();
            mosaic = null;
        }

        strokes.clear();
        path.reset();

        if (result != null) {
            result.recycle();
            result = null;
        }

        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    public final Bitmap createMosaic() {

        int vWidth = getHost().getWidth();
        int vHeight = getHost().getHeight();

        if (vWidth <= 0 || vHeight <= 0 || source == null || source.isRecycled())
            return null;

        // Keeps the aspect ratio while matching the view width. For example, a 2160-pixel-wide
        // image in a 1080-pixel view gives 0.5, which halves both sides.
        float scale = vWidth * 1f / source.getWidth();

        if (scale != 1) {

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        }

        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Rounding up covers a partial last column or row. Width 1000 with blockSize 45 gives
        // 22.2, so 23 columns, and the last block is clamped to span 990 to 1000.
        int columns = (int) Math.ceil(width * 1f / blockSize);
        int rows = (int) Math.ceil(height * 1f / blockSize);

        int pX, pY;

        for (int i = 0; i < columns; i++) {

            for (int j = 0; j < rows; j++) {

                pX = blockSize * i;
                pY = blockSize * j;

                int rX = pX + blockSize;
                rX = rX > width ? width : rX;

                int rY = pY + blockSize;
                rY = rY > height ? height : rY;

                // each block is filled with the colour of its top-left pixel
                int centerPx = source.getPixel(pX, pY);

                Rect rect = new Rect(pX, pY, rX, rY);

                paint.setColor(centerPx);

                canvas.drawRect(rect, paint);
            }
        }

        return bitmap;
    }

    public Bitmap getResult() {

        // Returns null when no stroke has been saved, even if a result bitmap exists.
        if (strokes.isEmpty()) return null;

        return result;
    }

    public final boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public void clear() {

        // Recycling result makes the next touch allocate a fresh one; mosaic and buffer are kept.
        strokes.clear();

        if (result != null) {
            result.recycle();
            result = null;
        }

        getHost().postInvalidate();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void undo() {

        if (strokes.isEmpty()) return;

        strokes.remove(strokes.size() - 1);

        // A finished stroke has already dropped the buffer, so this rebuild starts from a blank
        // mask and leaves out the removed stroke.
        applyStroke(true);

        getHost().postInvalidate();
    }

    public final void applyStroke(boolean end) {

        // Nothing is composited until createMosaic has succeeded, which needs a laid-out host and
        // a live source.
        if (isInvalid(mosaic)) return;

        if (isInvalid(buffer))
            buffer = Bitmap.createBitmap(mosaic.getWidth(), mosaic.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(buffer);

        for (MosaicStroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }

        canvas.drawPath(path, paint);

        // mask the mosaic bitmap with the drawn strokes into the result
        canvas.setBitmap(result);

        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawBitmap(mosaic, 0, 0, paint);

        // DST_IN keeps the mosaic pixels already in result only where the mask has alpha, so the
        // mosaic shows along the strokes alone.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(buffer, 0, 0, paint);

        // The xfermode is cleared because this same paint draws the live stroke into the buffer on
        // the next call.
        paint.setXfermode(null);

        canvas.save();

        // Dropping the mask at the end of a stroke or an undo means the next call rebuilds it from
        // the stroke list alone.
        if (end) {
            buffer.recycle();
            buffer = null;
        }
    }

    public class MosaicStroke {

        public Path path;
        public Paint paint;

        public MosaicStroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

        // All three cached bitmaps are released when the host leaves the window, while the stroke
        // list is kept.
        if (mosaic != null) {
            mosaic.recycle();
            mosaic = null;
        }

        if (result != null) {
            result.recycle();
            result = null;
        }

        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }
}
