/*
 * An image widget node that renders into CommonDinamicImageView and applies scale type, corner
 * radius, border, image source and placeholder from its attributes. The image source is chosen in
 * order: remote URL, local drawable, named resource, and otherwise a null URL. Corners and border
 * go through an ImageShapeFeature on the view, which is added, updated or removed to match the
 * node.
 */
package com.zalnotra.android.dinamicx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXLazImageViewWidgetNode extends DXImageWidgetNode {

    private String laContext;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLazImageViewWidgetNode();
    }

    @Override
    public void onSetStringAttribute(long index, String value) {
        if (index == -6243438449952758597L) {
            laContext = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursion) {
        // A clone source of another type is ignored entirely, including the parent's fields.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXLazImageViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, recursion);

        DXLazImageViewWidgetNode laImageViewNode = (DXLazImageViewWidgetNode) dxWidgetNode;
        this.laContext = laImageViewNode.laContext;
    }

    @Override
    public View onCreateView(Context context) {
        return new CommonDinamicImageView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Other view types get nothing from this node, and super.onRenderView is never called
        // here.
        if (!(view instanceof CommonDinamicImageView)){
            return;
        }

        CommonDinamicImageView imageView = (CommonDinamicImageView) view;
        // ImageView
        // 1 resize mode
        setImageScaleType(imageView, this.getScaleType());

        // 2 corner radius
        if (this.isNeedSetBackground()) {
            // A positive uniform radius overrides the per-corner values. For example, radius 8
            // gives {8,8,8,8}. Radius 0 passes {leftTop, rightTop, rightBottom, leftBottom}.
            int radius = this.getCornerRadius();
            setImageShapeFeature(imageView, getCornerRadius() > 0 ? new int[]{radius, radius, radius, radius} : new int[]{
                    getCornerRadiusLeftTop(), getCornerRadiusRightTop(), this.getCornerRadiusRightBottom(),
                    this.getCornerRadiusLeftBottom()}, this.getBorderWidth(), this.getBorderColor());
        }

        // ImageUrl
        if (!TextUtils.isEmpty(getImageUrl())) {
            // setImageUrl runs the view's gif check. For a .gif URL, that check removes the
            // ImageShapeFeature set just above, so gifs lose their corners and border.
            imageView.setImageUrl(getImageUrl());
            // 设置local Drawable
        } else if (getLocalImageDrawable() != null) {
            setLocalImage(imageView, getLocalImageDrawable());
        } else if (!TextUtils.isEmpty(getImageName())) {
            setLocalRes(imageView, getImageName());
        } else {
            // Passing a null URL also clears the view's loaded and failed flags.
            imageView.setImageUrl(null);
        }
        // placeHolder
        try {
            // If the resource id is 0 or any throwable occurs, the placeholder is cleared rather
            // than left as it was.
            int localResID = getDrawableId(context, this.getPlaceHolderName());
            if (localResID != 0) {
                imageView.setPlaceHoldForeground(context.getResources().getDrawable(localResID));
            } else {
                imageView.setPlaceHoldForeground(null);
            }
        } catch (Throwable e) {
            imageView.setPlaceHoldForeground(null);
        }

    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Reuses or adds an ImageShapeFeature when any corner or the stroke width is positive.
     * Otherwise any existing feature is removed.
     */
    public void setImageShapeFeature(CommonDinamicImageView imageView, int[] cornerRadius,
                                     int strokeWidth, int strokeColor) {
        ImageShapeFeature ImageShapeFeature;
        if (cornerRadius[0] > 0 || cornerRadius[1] > 0 || cornerRadius[2] > 0 || cornerRadius[3] > 0
                || strokeWidth > 0) {
            ImageShapeFeature = imageView.findFeature(ImageShapeFeature.class);
            if (null == ImageShapeFeature) {
                ImageShapeFeature = new ImageShapeFeature();
                imageView.addFeature(ImageShapeFeature);
            }
            ImageShapeFeature.setShape(1);
            // The input order is leftTop, rightTop, rightBottom, leftBottom, and indexes 3 and 2
            // are passed swapped. For example, {1,2,3,4} reaches setCornerRadius as 1,2,4,3.
            ImageShapeFeature.setCornerRadius(cornerRadius[0], cornerRadius[1], cornerRadius[3],
                    cornerRadius[2]);
            // Stroke is switched off explicitly for widths of 0 or less. Without that, a reused
            // feature would keep its earlier border.
            if (strokeWidth > 0) {
                ImageShapeFeature.setStrokeEnable(true);
                ImageShapeFeature.setStrokeWidth(strokeWidth);
                ImageShapeFeature.setStrokeColor(strokeColor);
            } else {
                ImageShapeFeature.setStrokeEnable(false);
            }
        } else {
            ImageShapeFeature = imageView.findFeature(ImageShapeFeature.class);
            if (null != ImageShapeFeature) {
                imageView.removeFeature(ImageShapeFeature.class);
            }
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object user) {
            return new DXLazImageViewWidgetNode();
        }
    }

}
