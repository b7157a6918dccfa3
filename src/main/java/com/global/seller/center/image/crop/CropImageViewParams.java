/*
 * Adds crop-rectangle rules on top of a zoomable, pannable image view: which kind of crop is
 * allowed, the target crop size, and how far the crop rectangle may be dragged. It fits the image
 * to the inherited crop rectangle mRectF by setting zoom limits and translating the inherited
 * matrix. The class shares the crop rectangle and matrix with the base view. Call setFixedType and
 * setInitSize before autoInitZoom. Call isChangeEdge on touch-down to pick a corner, then pass
 * each move to onEdgeChange with that corner.
 */
package com.global.seller.center.image.crop;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CropImageViewParams extends TouchImageView {
    /**
     * Compared directly against coordinate differences in isChangeEdge, so it is a distance, not a
     * fraction.
     */
    public final int NEAR_PERCENT = 50;
    /**
     * Static and mutable, so a change affects every instance; it is the gap that must stay between
     * the crop rectangle and each view edge.
     */
    public static int MIN_PADDING = 30;
    public static int MIN_SIZE = 50;
    /**
     * FIXEDSIZE blocks corner dragging entirely, FIXEDRATIO keeps drags in the proportion
     * initWidth:initHieght, and NONE moves corners freely.
     */
    public static enum FixedTYPE {FIXEDSIZE, FIXEDRATIO, NONE};
    /**
     * Stays -1 until setInitSize is called; the ratio step in autoInitZoom requires initWidth > 0.
     */
    public int initWidth = -1;
    public int initHieght = -1;
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHieght = Integer.MAX_VALUE;
    public FixedTYPE mCropType = FixedTYPE.NONE;
    /**
     * Stays null until the first size change or window focus change.
     */
    public Point imageViewSize = null;

    public enum CHANGE_EDGE { LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, NONE };
    public float DEFAULT_MERGIN = 0.1f;
    /**
     * Added to the minimum zoom to form the maximum zoom in autoInitZoom.
     */
    public int DEFAULT_MAX_ZOOM = 1;
    /**
     * Added to the minimum zoom to form the starting zoom when the image does not yet cover the
     * crop rectangle.
     */
    public float DEFAULT_CURRENT_ZOOM_MARGIN = 0.5f;
    /**
     * Lets autoInitZoom's ratio step run even when initWidth and initHieght differ.
     */
    public boolean needInitCrop = false;

    public void setFixedType(FixedTYPE type){
        mCropType = type;
    }

    public CropImageViewParams(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropImageViewParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageViewParams(Context context) {
        super(context);
    }

    public void setInitSize(int pinitWidth, int pintHeight){
        initWidth = pinitWidth;
        initHieght = pintHeight;
    }

    public void setMaxSize(int pMaxWidth, int pMaxHeight){
        maxWidth = pMaxWidth;
        maxHieght = pMaxHeight;
    }



    /**
     * First case, the image does not cover the crop rectangle: minZoom is the larger of the
     * crop/image height and width ratios. For example, an image rect of 400x300 and a crop of
     * 500x300 gives max(1.0, 1.25) = 1.25, which becomes the minimum, with 1.75 as the current
     * zoom. The second step reuses the image rect measured before the first step's zoom.
     */
    public void autoInitZoom(){
        RectF _mBmpRect = getImageRect2Screen();
        if(!_mBmpRect.contains(mRectF)){
            float fillZoom = (float) Math.max(1.0 * getWidth() / _mBmpRect.width(), 1.0 * getHeight() / _mBmpRect.height());
            float minZoom = (float) Math.max(1.0 * mRectF.height() / _mBmpRect.height(), 1.0 * mRectF.width() / _mBmpRect.width());
            setMaxZoom(Math.max(minZoom + DEFAULT_MAX_ZOOM, fillZoom));
            setMinZoom(minZoom);
            setZoom(minZoom + DEFAULT_CURRENT_ZOOM_MARGIN);
        }

        if(mCropType == FixedTYPE.FIXEDRATIO && getCurrentZoom() > 0 && mRectF != null && mRectF.width() > 0 &&
                mRectF.height() > 0 && (initWidth == initHieght || needInitCrop) && initWidth > 0 && getWidth() > 0 && getHeight() > 0 &&  imageWidth >= initWidth){

            // The first term scales the crop width by imageWidth / (initWidth * view width *
            // current zoom). For example, crop 300, imageWidth 2000, initWidth 1000, view 600 and
            // zoom 1 gives 1.0.
            float minZoom = (float) Math.max(1.0 *mRectF.width()*imageWidth/(initWidth*getWidth()*getCurrentZoom()), Math.max(1.0 * mRectF.height() / _mBmpRect.height(), 1.0 * mRectF.width() / _mBmpRect.width()));
            setMaxZoom(minZoom + DEFAULT_MAX_ZOOM);
            setMinZoom(minZoom / 2);
            setZoom(minZoom);
        }
        invalidate();
    }

    /**
     * This does nothing while a gesture is in progress. Otherwise it multiplies the current zoom
     * by the factor that makes the image rect cover the view. For example, a 1080x1920 view with a
     * 1080x810 image rect gives max(1.0, 2.37), so the zoom is multiplied by about 2.37 around (i,
     * j).
     */
    public void fullScreenImageView(float i, float j){
        RectF _mBmpRect = getImageRect2Screen();

        if(state == TouchImageView.State.NONE){
            double minZoom = Math.max(1.0 * getWidth() / _mBmpRect.width(), 1.0 * getHeight() / _mBmpRect.height());

            setZoomWithAnim(i, j, (float) (getCurrentZoom()*minZoom));

        }
    }

    /**
     * The request is silently dropped unless the view is idle.
     */
    public void setZoomWithAnim(float focusX, float focusY,final float targetZoom){
        if(state == TouchImageView.State.NONE){
            compatPostOnAnimation(new TouchImageView.AnimatedZoom(targetZoom, focusX, focusY, false));
        }
    }

    /**
     * True when the left or right edge is within MIN_PADDING of the view, when the top or bottom
     * is, or when either side is shorter than MIN_SIZE.
     */
    private boolean needUpdateRect() {
        return (mRectF.left < MIN_PADDING || getWidth() - mRectF.right < MIN_PADDING) || (mRectF.top < MIN_PADDING || getHeight() - mRectF.bottom < MIN_PADDING) || mRectF.width() < MIN_SIZE || mRectF.height() < MIN_SIZE;
    }

    public void setNeedInitCrop(boolean crop){
        needInitCrop = crop;
    }

    /**
     * The left edge is tested before the right. A point near the left edge but near neither the
     * top nor the bottom returns NONE without checking the right edge, so on a narrow rectangle
     * the left corners win.
     */
    public CHANGE_EDGE isChangeEdge(PointF downPoint){
        if(downPoint == null || mRectF == null || mCropType == FixedTYPE.FIXEDSIZE ){
            return CHANGE_EDGE.NONE;
        }
        if(Math.abs(downPoint.x - mRectF.left) < NEAR_PERCENT){
            if(Math.abs(downPoint.y - mRectF.top) < NEAR_PERCENT){
                return CHANGE_EDGE.LEFT_TOP;
            }else if(Math.abs(downPoint.y - mRectF.bottom) < NEAR_PERCENT){
                return CHANGE_EDGE.LEFT_BOTTOM;
            }
        }else if(Math.abs(downPoint.x - mRectF.right) < NEAR_PERCENT){
            if(Math.abs(downPoint.y - mRectF.top) < NEAR_PERCENT){
                return CHANGE_EDGE.RIGHT_TOP;
            }else if(Math.abs(downPoint.y - mRectF.bottom) < NEAR_PERCENT){
                return CHANGE_EDGE.RIGHT_BOTTOM;
            }
        }

        return CHANGE_EDGE.NONE;
    }

    /**
     * Rounds away from zero, so 2.1 gives 3, -2.1 gives -3 and 0 gives 0. This lets an integer
     * shift fully close a fractional gap.
     */
    public int customeCeil(double mergin){
        if(mergin > 0){
            return (int) Math.ceil(mergin);
        }else if(mergin < 0){
            return (int) (Math.ceil(Math.abs(mergin)) * -1);
        }

        return 0;
    }

    /**
     * If the crop rectangle escapes the image, a double tap below the contain zoom animates back
     * to that zoom around the view centre. Otherwise the image is shifted by the gap. For example,
     * crop left 50 and image left 80 give deltaX -30, so the image's left edge moves to 50. Left
     * takes precedence over right, and top over bottom.
     */
    public void autoAdjustZoomWithAnim(boolean DoubleTap) {
        RectF _mBmpRect = getImageRect2Screen();
        float containZoom = getContainZoom();

        if(!_mBmpRect.contains(mRectF)){
            if(getCurrentZoom() < containZoom && DoubleTap) {
                setZoomWithAnim(getWidth() / 2, getHeight() / 2, containZoom);
            }else {
                int deltaX = 0;
                int deltaY = 0;

                if(mRectF.left < _mBmpRect.left){
                    deltaX = customeCeil(mRectF.left - _mBmpRect.left);
                }else if(mRectF.right > _mBmpRect.right){
                    deltaX = customeCeil( mRectF.right - _mBmpRect.right);
                }

                if(mRectF.top < _mBmpRect.top){
                    deltaY = customeCeil(mRectF.top - _mBmpRect.top);
                }else if(mRectF.bottom > _mBmpRect.bottom){
                    deltaY = customeCeil(mRectF.bottom - _mBmpRect.bottom);
                }

                matrix.postTranslate(deltaX, deltaY);
                setImageMatrix(matrix);
            }

        }
    }

    /**
     * The fling step is applied first, then the image rect is measured with the new matrix and
     * pulled back. For example, image 200..1200 and crop 100..400 give a centre gap of 450, which
     * exceeds half the slack of 350, so deltaX is -100 and the image moves to 100..1100. Only the
     * matrix is changed here; setImageMatrix is not called.
     */
    public void customeFixTrans(float x, float y){
        matrix.postTranslate(x, y);
        RectF _mBmpRect = getImageRect2Screen(matrix);

        if(_mBmpRect != null && mRectF != null && !_mBmpRect.contains(mRectF)) {
            int deltaX = 0;
            int deltaY = 0;

            if (_mBmpRect.width() >= mRectF.width() && Math.abs(_mBmpRect.centerX() - mRectF.centerX()) > ((_mBmpRect.width() - mRectF.width()) / 2)) {
                deltaX = customeCeil(mRectF.left < _mBmpRect.left ? mRectF.left - _mBmpRect.left : (mRectF.right - _mBmpRect.right));
            }
            // When the image is narrower than the crop, the image edge lying inside the crop is
            // aligned to that crop edge.
            if (_mBmpRect.width() <  mRectF.width() && Math.abs(mRectF.centerX() - _mBmpRect.centerX()) > ((mRectF.width() - _mBmpRect.width()) / 2)) {
                deltaX = customeCeil(mRectF.left > _mBmpRect.left ? mRectF.left - _mBmpRect.left : (mRectF.right - _mBmpRect.right));
            }


            // There is no separate narrower case vertically: if the image is shorter than the
            // crop, half the slack is negative, so this test always passes.
            if (Math.abs(_mBmpRect.centerY() - mRectF.centerY()) > ((_mBmpRect.height() - mRectF.height()) / 2)) {
                deltaY = customeCeil(mRectF.top < _mBmpRect.top ? mRectF.top - _mBmpRect.top : (mRectF.bottom - _mBmpRect.bottom));
            }

            if ( deltaX != 0 || deltaY != 0) {
                matrix.postTranslate(deltaX, deltaY);
            }
        }
    }
    /**
     * Routes every fling translation through customeFixTrans.
     */
    @Override
    public void fixTransWhileFling(float x, float y){
        customeFixTrans(x, y);
    }


    /**
     * For LEFT_TOP and RIGHT_BOTTOM, the drag's sum is split by initWidth:initHieght. For example,
     * with 400x300, a drag of (10, 4) gives 14, which becomes (8, 6). For the other corners the
     * difference is split with opposite signs: (10, -4) becomes (8, -6).
     */
    public void onEdgeChange(float deltaX, float deltaY, CHANGE_EDGE type){
        if(type == null || mCropType == FixedTYPE.FIXEDSIZE ){
            return;
        }

        if(mCropType == FixedTYPE.FIXEDRATIO ){
            // keep the crop rectangle's aspect ratio by splitting the drag between both axes
            if(type == CHANGE_EDGE.LEFT_TOP || type == CHANGE_EDGE.RIGHT_BOTTOM){
                float sum = deltaX + deltaY;
                deltaX = sum*initWidth/(initWidth + initHieght);
                deltaY = sum*initHieght/(initWidth + initHieght);
            }else{
                float diff = deltaX - deltaY;
                deltaX = diff*initWidth/(initWidth + initHieght);
                deltaY = 0 - diff*initHieght/(initWidth + initHieght);
            }
        }

        // In ratio mode a move that crosses the padding is cancelled outright rather than trimmed,
        // so the proportion is not broken.
        if(mCropType == FixedTYPE.FIXEDRATIO ){
            switch (type){
                case LEFT_TOP:
                    if(mRectF.left + deltaX < MIN_PADDING || mRectF.top + deltaY < MIN_PADDING){
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case LEFT_BOTTOM:
                    if(mRectF.left + deltaX < MIN_PADDING || mRectF.bottom + deltaY > getHeight() - MIN_PADDING){
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case RIGHT_TOP:
                    if(mRectF.right + deltaX > getWidth() - MIN_PADDING || mRectF.top + deltaY < MIN_PADDING){
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
                case RIGHT_BOTTOM:
                    if(mRectF.right + deltaX > getWidth() - MIN_PADDING || mRectF.bottom + deltaY > getHeight() - MIN_PADDING){
                        deltaX = 0;
                        deltaY = 0;
                    }
                    break;
            }
        }

        // The move is applied, checked, then undone if the rectangle breaks the padding or minimum
        // size. Because every edge is checked, a rectangle that already breaks a rule rejects
        // every drag.
        applyToRect(deltaX, deltaY, type);
        if(needUpdateRect()){
            applyToRect(0 -deltaX, 0 -deltaY, type);
        }
    }

    /**
     * Moves only the two edges that meet at the given corner. NONE changes nothing but still
     * invalidates.
     */
    private void applyToRect(float dx, float dy, CHANGE_EDGE edge){
        switch (edge){
            case LEFT_TOP:
                mRectF.left   += dx;
                mRectF.top  += dy;
                break;
            case RIGHT_BOTTOM:
                mRectF.right += dx;
                mRectF.bottom += dy;
                break;
            case LEFT_BOTTOM:
                mRectF.left   += dx;
                mRectF.bottom += dy;
                break;
            case RIGHT_TOP:
                mRectF.right += dx;
                mRectF.top += dy;
                break;
        }
        invalidate();
    }

    // store the image view size whenever it changes
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        imageViewSize = new Point(w, h);
    }

    /**
     * Also refreshed on window focus changes, from getWidth and getHeight at that moment, which
     * are 0 before layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        imageViewSize = new Point(getWidth(), getHeight());
    }
}
