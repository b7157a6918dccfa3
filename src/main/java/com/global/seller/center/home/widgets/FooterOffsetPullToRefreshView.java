/*
 * Pull-to-refresh container that shifts its footer up by a pixel offset, read from the
 * footerOffset XML attribute or set later. The offset is applied to whichever footer view is
 * current, and a new footer also has its image_refresh icon hidden. While refreshing,
 * setNotConsume(true) sends touch events through dispatchTouchEventSupper instead of the parent's
 * override.
 */
package com.global.seller.center.home.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.home.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public class FooterOffsetPullToRefreshView extends CoPullToRefreshView {
    private int footerOffset = 0;
    private View footerView;
    private boolean notConsume = false;

    public FooterOffsetPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute defaults to 0, which leaves the footer untranslated.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FooterOffsetPullToRefreshView, 0, 0);
        setFooterOffset(a.getDimensionPixelSize(R.styleable.FooterOffsetPullToRefreshView_footerOffset, 0));
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bypass applies only while a refresh is running; at all other times the parent's
        // dispatch runs whatever notConsume holds.
        if (isRefreshing() && notConsume) {
            return dispatchTouchEventSupper(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setFooterOffset(int footerOffset) {
        // The offset is stored even when no footer is attached yet, and setFooterView applies it
        // later. An offset of 24 gives a translationY of -24, moving the footer up.
        if (this.footerOffset != footerOffset) {
            this.footerOffset = footerOffset;
            if (footerView != null) {
                footerView.setTranslationY(-footerOffset);
            }
        }
    }

    @Override
    public void setFooterView(View footerView) {
        super.setFooterView(footerView);
        // Setting the same footer again changes nothing, so a translation or icon state changed
        // elsewhere is not reset.
        if (footerView == null) {
            this.footerView = null;
        } else if (this.footerView != footerView) {
            this.footerView = footerView;
            footerView.setTranslationY(-footerOffset);

            ImageView imageView = footerView.findViewById(R.id.image_refresh);
            if (imageView != null) {
                // Alpha 0 and scale 0 on the icon keep it invisible when the footer first appears.
                imageView.setImageAlpha(0);
                imageView.setScaleX(0);
                imageView.setScaleY(0);
            }
        }
    }

    public void setNotConsume(boolean notConsume) {
        this.notConsume = notConsume;
    }
}
