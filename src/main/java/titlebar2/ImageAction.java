/*
 * Builds and controls an image button for the title bar, taking its picture from either a drawable
 * resource id or a Drawable object. createView makes the ImageView once and caches it. Later
 * setters update the cached view when it exists and otherwise only store the value for the first
 * createView. A positive resource id takes priority over a drawable when both are set.
 */
package titlebar2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import util.ScreenUtil;

/**
 * 用于控制 TitleBar 上的 ImageAction
 */
public class ImageAction extends TitleBarAction {

    /**
     * -1 means no resource; only values above 0 are treated as set.
     */
    public int imageResId = -1;
    public Drawable imageDrawable;
    public ImageView imageView;
    public View.OnClickListener clickListener;

    public ImageAction(@DrawableRes int imageResId) {
        this.imageResId = imageResId;
    }

    public ImageAction(@DrawableRes int imageResId, View.OnClickListener onClickListener) {
        this.imageResId = imageResId;
        this.clickListener = onClickListener;
    }

    public ImageAction(Drawable drawable) {
        this.imageDrawable = drawable;
    }

    public ImageAction(Drawable drawable, View.OnClickListener onClickListener) {
        this.imageDrawable = drawable;
        this.clickListener = onClickListener;
    }

    @Override
    public View createView(Context context) {
        if (imageView == null) {
            imageView = new ImageView(context);
            // Left padding uses the side spacing and right padding the edge spacing, both 20 dp in
            // large layouts and 8 dp otherwise.
            int leftPadding = ScreenUtil.dp2px(context, TitleBarAction.getSidePadding(context));
            int rightPadding = ScreenUtil.dp2px(context, TitleBarAction.getEdgePadding(context));
            int verticalPadding = ScreenUtil.dp2px(context, 8.0f);
            imageView.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Height is fixed at 48 dp in large layouts and 40 dp otherwise; width wraps its
            // content unless a drawable of known size recomputes it.
            int height = ScreenUtil.dp2px(context, ScreenUtil.isLargeLayout(context) ? 48f : 40f);
            if (imageResId > 0) {
                imageView.setImageResource(imageResId);
            } else if (imageDrawable != null) {
                int intrinsicWidth = imageDrawable.getIntrinsicWidth();
                int intrinsicHeight = imageDrawable.getIntrinsicHeight();
                // For example, a height of 120 px, vertical padding of 24 px and a 48x24 drawable
                // give (120-48)*48/24 = 144 px plus both side paddings; multiplying before
                // dividing keeps integer division from truncating early.
                if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                    // Scale the width so the drawable keeps its aspect ratio inside the vertical padding
                    width = (height - verticalPadding * 2) * intrinsicWidth / intrinsicHeight + leftPadding + rightPadding;
                }
                // Bounds are set to the intrinsic size even when a dimension is not positive, in
                // which case width stays WRAP_CONTENT.
                imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
                imageView.setImageDrawable(imageDrawable);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            imageView.setLayoutParams(params);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setOnClickListener(clickListener);
            // applyViewId calls createView again, which returns the cached view because imageView
            // is already assigned, so the id lands on this view without building another.
            applyViewId(context);
        }
        return imageView;
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        if (imageView != null) {
            imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (imageView != null) {
            imageView.setEnabled(enabled);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (imageView != null) {
            // visible is updated only once the view exists; calling this before createView has no
            // effect.
            this.visible = visible;
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setImageResId(@DrawableRes int resId) {
        this.imageResId = resId;
        // A non-positive id is stored but leaves the current image in place.
        if (imageResId > 0 && imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
        // A null drawable is stored but does not clear the image already shown.
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(imageDrawable);
        }
    }

}
