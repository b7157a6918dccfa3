/*
 * A draggable floating view that follows the finger and, when released, animates over to the left
 * or right screen edge. The onLayout method stores the screen or parent size, the view size and
 * the lower Y limit, and the drag and snap code in onTouch depends on those values. A press with
 * no movement past 20 pixels counts as a click, while a longer move drags the view by setting its
 * x and y directly. Snap animations set mIsSucking, and the listener is told when a move starts
 * and ends, when a snap starts and finishes, and when the view is clicked.
 */
package com.alibaba.triver.content;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class GarberoMovingView extends FrameLayout implements View.OnTouchListener, View.OnClickListener{

    public interface MovingViewListener {
        public void onSuckStart(View v);
        public void onSuckFinish(View v, int direction);
        public void onMoveStart(View v);
        public void onMoveEnd(View v);
        public void onClick(View v);
    }

    /**
     * Screen (or parent) width and height, plus half the width, which decides which edge a
     * released view snaps to.
     */
    private int mMovingMaxWidth, mMovingMaxHeight, mMovingMiddleWidth;
    private boolean mIsReadyToMove = false;
    private float mViewWidth, mViewHeight;
    private float mBeginX = 0, mBeginY = 0, mCurrentX = 0, mCurrentY = 0;
    /**
     * The Y limits for a snapped view: the top comes from setSuckedOffsetY, and the bottom is
     * derived so the whole view stays above the screen's bottom edge.
     */
    private int mOffsetYTop, mOffsetYBottom;
    private MovingViewListener mListener;
    /**
     * The edge the view last snapped to, 0 for left and 1 for right, which is reported again on a
     * plain click.
     */
    private int mDirection;
    private boolean mIsSucking;

    public GarberoMovingView(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    /**
     * Moves x and y together over 200 ms and brackets the move with the listener's snap callbacks,
     * setting mIsSucking so onTouch ignores releases while the animation runs.
     */
    private void suckToSide(final int direction, float fromX, float toX, float fromY, float toY) {
        ObjectAnimator animatorX =
                ObjectAnimator.ofFloat(this, "x", fromX, toX);
        ObjectAnimator animatorY =
                ObjectAnimator.ofFloat(this, "y", fromY, toY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onSuckStart(GarberoMovingView.this);
                }
                mIsSucking = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onSuckFinish(GarberoMovingView.this, direction);
                }
                mIsSucking = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(200);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // The full display size is preferred, and the parent's measured size is used only
                // when no WindowManager is available; any exception keeps the earlier values.
                mMovingMaxWidth = wm.getDefaultDisplay().getWidth();
                mMovingMaxHeight = wm.getDefaultDisplay().getHeight();
            } else {
                ViewGroup parent = (ViewGroup)getParent();
                mMovingMaxWidth = parent.getMeasuredWidth();
                mMovingMaxHeight = parent.getMeasuredHeight();
            }
            mMovingMiddleWidth = mMovingMaxWidth / 2;
            mViewWidth = (float) getMeasuredWidth();
            mViewHeight = (float) getMeasuredHeight();
            // With a 1920 display height, a top offset of 200 and a 120 view height, the bottom
            // limit is 1600.
            mOffsetYBottom = (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mIsReadyToMove = false;
                mBeginX = event.getRawX();
                mBeginY = event.getRawY();
                setAlpha(0.8f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mIsReadyToMove) {
                    // Movement counts as a drag only after the finger travels more than 20 raw
                    // pixels on either axis, so small jitter still registers as a click.
                    boolean isReadyToMove = Math.abs(event.getRawY() - mBeginY) > 20
                    || Math.abs(event.getRawX() - mBeginX) > 20;

                    if (isReadyToMove) {
                        mIsReadyToMove = true;
                        if (mListener != null) {
                            mListener.onMoveStart(GarberoMovingView.this);
                        }
                        setAlpha(1);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                setAlpha(1);
                //吸附过程中暂不支持再点击
                if (mIsSucking) {
                    break;
                }
                if (!mIsReadyToMove) {
                    if (mListener != null) {
                        // On a click the listener first gets a finish call with the current edge,
                        // and then the click itself.
                        mListener.onSuckFinish(GarberoMovingView.this, mDirection);
                        mListener.onClick(v);
                    }
                    break;
                }
                if (mListener != null) {
                    mListener.onMoveEnd(GarberoMovingView.this);
                }
                float endX, endY;
                // Uses the last dragged position: with a 1080 width the middle is 540, so x 600
                // snaps to 1080 minus the view width and sets direction 1, while x 400 snaps to 0.
                if (mCurrentX > mMovingMiddleWidth) {
                    endX = mMovingMaxWidth - mViewWidth;
                    mDirection = 1;
                } else {
                    endX = 0;
                    mDirection = 0;
                }
                // The Y position is clamped between the top and bottom limits and otherwise left
                // where it was dropped.
                if (mCurrentY < mOffsetYTop) {
                    endY = mOffsetYTop;
                } else if (mCurrentY > mOffsetYBottom) {
                    endY = mOffsetYBottom;
                } else {
                    endY = mCurrentY;
                }

                suckToSide(mDirection, mCurrentX, endX, mCurrentY, endY);
                // Clearing the flag here stops the block below from moving the view back under the
                // finger, which would fight the snap animation.
                mIsReadyToMove = false;
                break;
            }
            default:
                break;
        }
        if (mIsReadyToMove) {
            // Centers the view on the finger in raw screen coordinates and returns true so the
            // gesture stays consumed while dragging.
            mCurrentX = event.getRawX() - mViewWidth / 2;
            mCurrentY = event.getRawY() - mViewHeight / 2;
            setX(mCurrentX);
            setY(mCurrentY);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        //do nothing.
    }

    public void setDefaultDirection(int direction) {
        mDirection = direction;
    }

    public void setListener(MovingViewListener listener) {
        mListener = listener;
    }

    public void setSuckedOffsetY(int offsetY) {
        mOffsetYTop = offsetY;
        // Before the first layout, both sizes are still zero, so the bottom limit is computed
        // later in onLayout instead.
        if (mMovingMaxHeight > 0 && mViewHeight > 0) {
            mOffsetYBottom = (int) (mMovingMaxHeight - mOffsetYTop - mViewHeight);
        }
    }
}
