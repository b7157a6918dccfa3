/*
 * Shows an image through its base class, draws a crop rectangle over it, and cuts the chosen
 * region out of the bitmap. The rectangle mRectF is built lazily by initCropRect, which the draw,
 * measure and focus callbacks keep calling until the view has a nonzero size. After that it stays
 * inside a margin and keeps the initWidth:initHieght ratio. CropTouchListener feeds the base
 * class's detectors, then either moves the image or moves the rectangle's edges, and pushes the
 * matrix back to the view. getCropImage maps mRectF through the current image matrix into bitmap
 * pixels and scales the cut according to mCropType so it stays within the max sizes.
 */
package com.global.seller.center.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

public class FixedCropImageView extends CropImageViewParams {
    /**
     * Tag for the log lines written when createBitmap fails in getCropImage.
     */
    private final String sTAG = "FixedCropImageView";

    private Bitmap mBitmap = null;

    /**
     * One paint shared by the frame, the dim background and the grid; each use resets color, style
     * or stroke width before drawing.
     */
    private Paint cropPaint = new Paint();// 裁剪辅助画笔
    /**
     * Color 0 is fully transparent, so the overlay is invisible until setImageBitmap loads the
     * real colors from resources.
     */
    private int cropBackgroundColor = 0;// 裁剪框外半透明背景色
    private int cropRectColor = 0;// 裁剪框颜色
    private final int DEFAULT_TROKE_WIDTH = 3;//默认边框宽度
    private final int DEFAULT_LINE_TROKE_WIDTH = 2;// 默认九宫格线的宽度
    /**
     * Corner mark length and thickness are converted from dp to pixels once, when the view is
     * created.
     */
    private final int ANGLE_LINE_LENGTH = DisplayUtils.dpToPxInt(10);// 辅助线长
    private final int ANGLE_LINE_THICKNESS = DisplayUtils.dpToPxInt(2);// 辅助线粗

    /**
     * Maps mRectF from view coordinates to bitmap pixels: its offset from the image's on-screen
     * origin, divided by the matrix scale. Example: image left at 100, mRectF.left at 160, scale 2
     * gives left 30, and a 200 px wide box gives right 30 + 100 = 130. m must already hold the
     * current matrix values.
     */
    private RectF getResultRect(final RectF sizeRectF) {
        RectF resultRect = new RectF();
        resultRect.left = (mRectF.left - sizeRectF.left) / m[Matrix.MSCALE_X];
        resultRect.right = resultRect.left + mRectF.width() / m[Matrix.MSCALE_X];
        resultRect.top = (mRectF.top - sizeRectF.top) / m[Matrix.MSCALE_Y];
        resultRect.bottom = resultRect.top + mRectF.height() / m[Matrix.MSCALE_Y];
        return resultRect;
    }

    /**
     * 初始化裁剪框
     */
    private void initCropRect() {
        // Runs only once the view has a size and no rectangle exists yet, so repeated calls from
        // the callbacks are no-ops after the first success.
        if (getWidth() > 0 && getHeight() > 0 && mRectF == null) {
            // A negative init size means no target ratio was given, so the view's own inner area
            // is used and the box takes the view's aspect ratio.
            if (this.initWidth < 0 || this.initHieght < 0) {
                this.initWidth = (int) (getWidth() * (1 - DEFAULT_MERGIN));
                this.initHieght = (int) (getHeight() * (1 - DEFAULT_MERGIN));
            }

            // Inner area left after removing the DEFAULT_MERGIN fraction; half of the margin goes
            // on each side, as the top and left values below show.
            int tmpCropWidth = (int) (getWidth() * (1 - DEFAULT_MERGIN));
            int tmpCropHeight = (int) (getHeight() * (1 - DEFAULT_MERGIN));
            int top;
            int left;
            double width;
            double height;

            top = (int) (getHeight() * DEFAULT_MERGIN / 2);
            left = (int) (getWidth() * DEFAULT_MERGIN / 2);
            width = tmpCropWidth;
            height = tmpCropHeight;
            // Compares the view's inner aspect ratio with the target ratio and shrinks the longer
            // side to fit. Example: inner area 900x600 (1.5) with a 400x400 target (1.0) gives
            // width 400*600/400 = 600, centred from left+150 to left+750 at full height.
            if (width * 1.0 / height > this.initWidth * 1.0 / this.initHieght) {
                // view视图的宽高比比裁剪比例大,宽度缩小
                width = this.initWidth * tmpCropHeight / this.initHieght;
                mRectF = new RectF((float)(left + (tmpCropWidth - width) / 2), top, (float)(left + (tmpCropWidth + width) / 2),
                        top + tmpCropHeight);
            } else {
                // view视图的宽高比比裁剪比例小,长度缩小
                height = this.initHieght * tmpCropWidth / this.initWidth;
                mRectF = new RectF(left, (float)(top + (tmpCropHeight - height) / 2), left + tmpCropWidth,
                        (float)(top + (tmpCropHeight + height) / 2));
            }

            autoInitZoom();
        }
    }

    /**
     * 获取裁剪后的bitmap
     */
    public Bitmap getCropImage() {
        if (mRectF != null && mBitmap != null) {
            RectF sizeRect = getImageRect2Screen();
            // m has to be refreshed here, before getResultRect reads its scale entries.
            getImageMatrix().getValues(m);

            RectF resultRect = getResultRect(sizeRect);// 最终裁剪区域

            // 判断缩放比
            Matrix matrix = new Matrix();
            switch (mCropType) {
                case FIXEDRATIO:
                    // 固定宽高比
                    float tmpRectWidth = resultRect.height() * this.initWidth / this.initHieght;
                    resultRect.right = resultRect.left + tmpRectWidth;
                    PointF dstSize = new PointF(resultRect.width(), resultRect.height());
                    // If either side exceeds the maximum, the output is fitted inside maxWidth x
                    // maxHieght at the target ratio. Example: target 3:4 with max 1000x1000 gives
                    // 0.75 < 1, so y = 1000 and x = 750.
                    if (maxWidth < resultRect.width() || maxHieght < resultRect.height()) {
                        // 限制输出尺寸不超过最大宽高
                        dstSize.x = 1.0 * (initWidth) / (initHieght) < 1.0 * (maxWidth) / (maxHieght) ? (maxHieght)
                                * (initWidth) / (initHieght) : maxWidth;
                        dstSize.y = 1.0 * (initWidth) / (initHieght) < 1.0 * (maxWidth) / (maxHieght) ? maxHieght
                                : maxWidth * (initHieght) / (initWidth);
                    }
                    // Scale factors are output size over source size, so createBitmap emits
                    // roughly dstSize pixels.
                    float scaleX = dstSize.x / resultRect.width();
                    float scaleY = dstSize.y / resultRect.height();
                    matrix.postScale(scaleX, scaleY);
                    break;
                case FIXEDSIZE:
                    // 固定
                    tmpRectWidth = resultRect.height() * this.initWidth / this.initHieght;
                    resultRect.right = resultRect.left + tmpRectWidth;
                    // The output is the configured size itself, reduced with the same fitting rule
                    // only when it exceeds the maximum.
                    dstSize = new PointF(this.initWidth, this.initHieght);
                    if (maxWidth < this.initWidth || maxHieght < this.initHieght) {
                        dstSize.x = 1.0 * (initWidth) / (initHieght) < 1.0 * (maxWidth) / (maxHieght) ? (maxHieght)
                                * (initWidth) / (initHieght) : maxWidth;
                        dstSize.y = 1.0 * (initWidth) / (initHieght) < 1.0 * (maxWidth) / (maxHieght) ? maxHieght
                                : maxWidth * (initHieght) / (initWidth);
                    }
                    scaleX = dstSize.x / resultRect.width();
                    scaleY = dstSize.y / resultRect.height();
                    matrix.postScale(scaleX, scaleY);
                    break;
                case NONE:
                    // 自由
                    scaleX = 1.0f;
                    if (resultRect.width() > maxWidth) {
                        scaleX = (float) (1.0 * maxWidth / resultRect.width());
                    }
                    scaleY = 1.0f;
                    if (resultRect.height() > maxHieght) {
                        scaleY = (float) (1.0 * maxHieght / resultRect.height());
                    }

                    // 主要是防止图片太大
                    matrix.postScale(scaleX, scaleY);
                    break;
                default:
                    break;
            }

            Bitmap tmpBitmap = null;
            try {
                // Offsets of 5 px or less snap to the bitmap edge; because right and bottom stay
                // put, the region grows to the edge rather than shifting.
                if (resultRect.left <= 5) {
                    resultRect.left = 0;
                }
                if (resultRect.top <= 5) {
                    resultRect.top = 0;
                }
                // Clamps the width so left + width does not pass the bitmap. Example: bitmap 1000
                // wide, left 900, width 150 gives 100.
                int resultWidth = Math.round(resultRect.left) + Math.round(resultRect.width()) > mBitmap.getWidth() ? mBitmap
                        .getWidth() - Math.round((resultRect.left)) : Math.round(resultRect.width());
                int resultHeight = Math.round(resultRect.top) + Math.round(resultRect.height()) > mBitmap.getHeight() ? mBitmap
                        .getHeight() - Math.round((resultRect.top)) : Math.round(resultRect.height());
                // Crops and applies the scale matrix with filtering in one step; any thrown error
                // is logged and null is returned.
                tmpBitmap = Bitmap.createBitmap(mBitmap, Math.round((resultRect.left)),
                        Math.round((resultRect.top)), resultWidth, resultHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                LogHelper.info(sTAG, e.toString());
            } catch (Exception e) {
                LogHelper.info(sTAG, e.toString());
            }
            return tmpBitmap;
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw may only create the rectangle; the overlay appears on the next frame.
        if (mRectF == null) {
            initCropRect();
            return;
        }

        // 画裁剪框
        cropPaint.setStrokeWidth(DEFAULT_TROKE_WIDTH);
        cropPaint.setColor(cropRectColor);
        cropPaint.setStyle(Style.STROKE);
        canvas.drawRect(mRectF, cropPaint);

        // 画裁剪框周围的半透明背景
        cropPaint.setColor(cropBackgroundColor);
        cropPaint.setStyle(Style.FILL);
        // Top and bottom bands span the full width, while the side bands cover only top to bottom
        // so no area is dimmed twice. The top band is skipped when the box lies within the stroke
        // width of the top.
        if (mRectF.top - DEFAULT_TROKE_WIDTH > 0) {
            canvas.drawRect(0, 0, getWidth(), mRectF.top, cropPaint);
        }
        if (mRectF.bottom < getHeight()) {
            canvas.drawRect(0, mRectF.bottom, getWidth(), getHeight(), cropPaint);
        }
        if (mRectF.left > 0 && mRectF.top >= 0) {
            canvas.drawRect(0, mRectF.top, mRectF.left, mRectF.bottom, cropPaint);
        }
        if (mRectF.right < getWidth()) {
            canvas.drawRect(mRectF.right, mRectF.top, getWidth(), mRectF.bottom, cropPaint);
        }

        // 画四个角
        Paint cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Style.FILL);
        cornerPaint.setStrokeWidth(ANGLE_LINE_THICKNESS);

        RectF rect = mRectF;
        canvas.drawLine(rect.right - ANGLE_LINE_LENGTH, rect.bottom + ANGLE_LINE_THICKNESS, rect.right + ANGLE_LINE_THICKNESS
                + ANGLE_LINE_THICKNESS * 0.5f, rect.bottom + ANGLE_LINE_THICKNESS, cornerPaint);
        canvas.drawLine(rect.right + ANGLE_LINE_THICKNESS, rect.bottom - ANGLE_LINE_LENGTH, rect.right + ANGLE_LINE_THICKNESS,
                rect.bottom + ANGLE_LINE_THICKNESS + ANGLE_LINE_THICKNESS * 0.5f, cornerPaint);
        canvas.drawLine(rect.right - ANGLE_LINE_LENGTH, rect.top - ANGLE_LINE_THICKNESS, rect.right + ANGLE_LINE_THICKNESS
                + ANGLE_LINE_THICKNESS * 0.5f, rect.top - ANGLE_LINE_THICKNESS, cornerPaint);
        canvas.drawLine(rect.right + ANGLE_LINE_THICKNESS, rect.top + ANGLE_LINE_LENGTH, rect.right + ANGLE_LINE_THICKNESS,
                rect.top - ANGLE_LINE_THICKNESS - ANGLE_LINE_THICKNESS * 0.5f, cornerPaint);
        canvas.drawLine(rect.left + ANGLE_LINE_LENGTH, rect.bottom + ANGLE_LINE_THICKNESS, rect.left - ANGLE_LINE_THICKNESS
                - ANGLE_LINE_THICKNESS * 0.5f, rect.bottom + ANGLE_LINE_THICKNESS, cornerPaint);
        canvas.drawLine(rect.left - ANGLE_LINE_THICKNESS, rect.bottom - ANGLE_LINE_LENGTH, rect.left - ANGLE_LINE_THICKNESS,
                rect.bottom + ANGLE_LINE_THICKNESS + ANGLE_LINE_THICKNESS * 0.5f, cornerPaint);
        canvas.drawLine(rect.left + ANGLE_LINE_LENGTH, rect.top - ANGLE_LINE_THICKNESS, rect.left - ANGLE_LINE_THICKNESS
                - ANGLE_LINE_THICKNESS * 0.5f, rect.top - ANGLE_LINE_THICKNESS, cornerPaint);
        canvas.drawLine(rect.left - ANGLE_LINE_THICKNESS, rect.top + ANGLE_LINE_LENGTH, rect.left - ANGLE_LINE_THICKNESS,
                rect.top - ANGLE_LINE_THICKNESS - ANGLE_LINE_THICKNESS * 0.5f, cornerPaint);

        // 画九等分线
        cropPaint.setColor(cropRectColor);
        cropPaint.setStrokeWidth(DEFAULT_LINE_TROKE_WIDTH);
        //只有拖动或者缩放的时候才显示网格线
        if(state != State.NONE){
            // Four lines of four floats each (x0, y0, x1, y1): horizontals at one third and two
            // thirds of the height, then verticals at one third and two thirds of the width.
            float lineLine[] = new float[] {mRectF.left, mRectF.top + mRectF.height() / 3.0f, mRectF.right,
                    mRectF.top + mRectF.height() / 3.0f, mRectF.left, mRectF.top + mRectF.height() * 2.0f / 3.0f,
                    mRectF.right, mRectF.top + mRectF.height() * 2.0f / 3.0f, mRectF.left + mRectF.width() / 3,
                    mRectF.top, mRectF.left + mRectF.width() / 3, mRectF.bottom, mRectF.left + mRectF.width() * 2 / 3, mRectF.top,
                    mRectF.left + mRectF.width() * 2 / 3, mRectF.bottom};

            canvas.drawLines(lineLine, cropPaint);
        }

    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Another chance to build the rectangle if the size was unknown at draw time.
        if (mRectF == null) {
            initCropRect();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRectF == null) {
            // Measuring may be the first point at which the view size is known.
            initCropRect();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mRectF == null) {
            initCropRect();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The flag is reset before the base class takes the new bitmap.
        imageRenderedAtLeastOnce = false;
        super.setImageBitmap(bm);
        // Colors are loaded here, so the overlay stays transparent until a bitmap is set.
        cropRectColor = getResources().getColor(R.color.qn_66f2eada);
        cropBackgroundColor = getResources().getColor(R.color.qn_99222222);
        // bm must be non-null, since its size is read straight away; the bitmap is kept for
        // getCropImage.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        mBitmap = bm;
    }

    @Override
    public void setSuperOnTouchListener(OnTouchListener l) {
        super.setSuperOnTouchListener(l);
    }

    @Override
    public void sharedConstructing(Context context) {
        super.sharedConstructing(context);
        // Replaces the base class's touch handling with the crop-aware listener below.
        setSuperOnTouchListener(new CropTouchListener());
    }

    public FixedCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedCropImageView(Context context) {
        super(context);
    }

    public FixedCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 触控实现
     */
    public class CropTouchListener implements OnTouchListener {
        /**
         * Last touch point, reset on every move, so each move applies only the increment since the
         * previous event.
         */
        public PointF startPoint = new PointF();
        public boolean pointerDown = false;
        /**
         * Edge hit found on ACTION_DOWN and reused for the whole gesture.
         */
        private CropImageViewParams.CHANGE_EDGE downChangeType = CHANGE_EDGE.NONE;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scale and gesture detectors always see the event first, so pinch and fling run
            // alongside the handling below.
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);

            PointF curr = new PointF(event.getX(), event.getY());
            // The edge hit test is done when the touch begins and kept for the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downChangeType = isChangeEdge(curr);
            }
            // Outside the down event, an edge type is used only while in CHANGE_EDGE state; during
            // a drag it is NONE, so the image-matrix branch below runs.
            CropImageViewParams.CHANGE_EDGE changeType = (event.getAction() == MotionEvent.ACTION_DOWN
                    || state == State.CHANGE_EDGE) ? downChangeType : CHANGE_EDGE.NONE;

            // Other states, such as zooming, skip the per-action handling here.
            if (state == State.NONE || state == State.DRAG || state == State.FLING || state == State.CHANGE_EDGE) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 第一个手指按下事件
                        startPoint.set(curr);
                        if (fling != null) {
                            fling.cancelFling();
                        }
                        // A touch on an edge starts edge resizing; anywhere else starts dragging
                        // the image.
                        setState((changeType != CHANGE_EDGE.NONE) ? State.CHANGE_EDGE : State.DRAG);
                        break;
                    case MotionEvent.ACTION_MOVE:// 手指移动事件
                        if (state == State.DRAG) {
                            float dx = curr.x - startPoint.x;
                            float dy = curr.y - startPoint.y;
                            // Each raw delta goes through getFixDragTrans, along with the view and
                            // image sizes, before the translation is applied.
                            float fixTransX = getFixDragTrans(dx, viewWidth, getImageWidth());
                            float fixTransY = getFixDragTrans(dy, viewHeight, getImageHeight());
                            customeFixTrans(fixTransX, fixTransY);
                        } else if (state == State.CHANGE_EDGE) {
                            float dx = curr.x - startPoint.x;
                            float dy = curr.y - startPoint.y;
                            onEdgeChange(dx, dy, changeType);
                        }
                        startPoint.set(curr.x, curr.y);
                        break;
                    case MotionEvent.ACTION_UP:// 抬起
                        setState(State.NONE);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        setState(State.NONE);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:// 第二个以上手指按下事件
                        pointerDown = true;
                        break;
                }
            }

            // 如果裁剪框已经变化,对图片做自动调整(根据触摸的源_裁剪框变化,图片快速调整)
            if (changeType != null && changeType != CHANGE_EDGE.NONE) {
                invalidate((int) mRectF.left, (int) mRectF.top, (int) mRectF.right, (int) mRectF.bottom);
                if (!getImageRect2Screen().contains(mRectF)) {
                    autoAdjustZoomWithAnim(true);
                }
            } else {
                // Otherwise the matrix changed by drag, scale or fling is pushed to the view.
                FixedCropImageView.this.setImageMatrix(matrix);
            }

            // External listeners are told after internal handling; returning true makes the view
            // consume every event.
            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }
    }
}
