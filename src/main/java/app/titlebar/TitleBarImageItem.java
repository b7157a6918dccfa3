/*
 * Builds a title bar icon button: an image inside a RelativeLayout with a hidden red-dot badge in
 * its top-left corner. Settings made before createView are kept in fields and applied once the
 * view is built. The setters update the existing views directly when they exist. createView builds
 * the views only once, and later calls return the same container.
 */
package app.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class TitleBarImageItem extends TitleBarItem {
    /**
     * A value of -1 means no resource, and only positive values are ever applied.
     */
    public int iconRes = -1;
    public Drawable iconDrawable;
    public OnClickListener clickListener;
    public ImageView iconView;
    public ImageView redDotView;
    public ViewGroup container;
    /**
     * Holds the enabled flag set before the container exists, so createView can apply it.
     */
    private boolean enabledState = true;

    @Override
    public View createView(Context context) {
        // Both fields are checked, so the views are built only on the first call, or rebuilt if
        // either field is null.
        if (iconView == null || container == null) {
            iconView = new ImageView(context);
            redDotView = new ImageView(context);
            redDotView.setImageResource(R.drawable.ic_global_reddot);
            redDotView.setVisibility(View.GONE);
            container = new RelativeLayout(context);
            // Clipping is turned off so the red dot, placed at negative margins, can draw past the
            // container's padding and edges.
            container.setClipChildren(false);
            container.setClipToPadding(false);
            container.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12));
            params.topMargin = DensityUtil.dip2px(context, -3);
            params.leftMargin = DensityUtil.dip2px(context, -3);
            container.addView(redDotView, params);
            int paddingH = DensityUtil.dip2px(context, getPaddingDp(context));
            int paddingV = DensityUtil.dip2px(context, getMarginDp(context));
            int paddingV1 = DensityUtil.dip2px(context, 8);
            // The padding is left 8 dp, top 8 dp, right 8 dp and bottom 8 dp, taken from the base
            // class sizes and a fixed vertical inset.
            container.setPadding(paddingH, paddingV1, paddingV, paddingV1);

            int w = ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = DensityUtil.dip2px(context, 40);

            // A positive resource id wins over a drawable.
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            } else if (iconDrawable != null) {
                int dw = iconDrawable.getIntrinsicWidth();
                int dh = iconDrawable.getIntrinsicHeight();
                if (dh > 0 && dw > 0) {
                    // Scales the icon to the inner height and adds the horizontal padding. At
                    // density 1, h is 40 and the inner height is 24, so a 48x24 drawable gives
                    // 24*48/24 + 8 + 8 = 64 px. A drawable without intrinsic size keeps
                    // WRAP_CONTENT.
                    w = paddingH + paddingV + (h - 2 * paddingV1) * dw / dh;
                }
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                iconView.setImageDrawable(iconDrawable);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
            container.setLayoutParams(lp);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            container.setOnClickListener(clickListener);
            container.setEnabled(enabledState);
            container.setVisibility(visible ? View.VISIBLE : View.GONE);

            // Must come after the view fields are assigned, so the nested createView call inside
            // attachId returns this container instead of building another.
            attachId(context);
        }

        return container;
    }

    @Override
    public View getView() {
        return container;
    }

    public TitleBarImageItem(@DrawableRes int iconId) {
        iconRes = iconId;
    }

    public TitleBarImageItem(@DrawableRes int iconId, OnClickListener l) {
        iconRes = iconId;
        clickListener = l;
    }

    public TitleBarImageItem(@NonNull Drawable icon) {
        iconDrawable = icon;
    }

    public TitleBarImageItem(@NonNull Drawable icon, OnClickListener l) {
        iconDrawable = icon;
        clickListener = l;
    }

    @Override
    public void setOnClickListener2(OnClickListener listener) {
        // The listener is stored so that a later createView attaches it too.
        clickListener = listener;
        if (container != null) {
            container.setOnClickListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledState = enabled;
        if (container != null) {
            container.setEnabled(enabled);
        }
    }

    @Override
    public void setVisible(boolean v) {
        // The visible flag is stored first, so calls made before createView take effect when the
        // view is built.
        visible = v;
        if (container != null) {
            container.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * Needs createView to have run first, since iconView is null before then. A value of zero or
     * less is stored but leaves the current image.
     */
    public void setIconRes(int res) {
        iconRes = res;
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * A null drawable is stored but leaves the current image in place. iconView must already
     * exist.
     */
    public void setIconDrawable(Drawable icon) {
        iconDrawable = icon;
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Needs createView to have run first, because redDotView is created only there.
     */
    public void setRedDotVisible(boolean visible) {
        redDotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
