/*
 * Base for element-to-view builders. It holds the current model and view in public fields that
 * setModel and setView fill. Each createView sets both, then calls the apply helpers, which return
 * early without a view and turn element style values into view settings. Throughout, -1 means
 * unset and lengths go through StyleParser.toPixel. The parent's layout type chooses FrameBox
 * params or LinearBox params.
 */
package zebra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.zebra.widget.FrameBox;
import com.alibaba.ariver.zebra.widget.LinearBox;
import com.alibaba.ariver.zebra.widget.PercentLayout;

import zebra.color.ColorParser;
import zebra.common.ShadowConfig;
import zebra.common.ZebraLogger;
import zebra.element.ContainerElement;
import zebra.element.Element2;
import zebra.shadow.ShadowHelper;
import zebra.style.StyleParser;

public abstract class ViewBuilder<T extends Element2> {

    /**
     * Shared by every helper below; null until setModel and setView are called.
     */
    public T model;
    public View view;

    public T getModel() {
        return model;
    }

    public View getView() {
        return view;
    }

    /**
     * True when there is no model, when the parent is not a ContainerElement (including no
     * parent), or when the parent's type is exactly "relative"; any other container type gives
     * false and LinearBox params.
     */
    public boolean usesFrameLayout() {
        if (model == null) {
            return true;
        }
        Element2 parent = model.getParent();
        if (parent instanceof ContainerElement) {
            ContainerElement containerElement = (ContainerElement)parent;
            String containerType = containerElement.getLayoutType();
            return TextUtils.equals(containerType, "relative");
        }
        return true;
    }

    /**
     * Returns null when color, border and radius are all unset, so callers can leave the view's
     * background alone.
     */
    public GradientDrawable createBackground(Context context) {
        GradientDrawable backgroundDrawable = null;
        String backgroundColor = model.getBackgroundColor();
        if (backgroundColor != null) {
            int color = ColorParser.parseColor(backgroundColor);
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(color);
        }
        String borderColor = model.getBorderColor();
        float borderWidth = model.getBorderWidth();
        if (borderColor != null || borderWidth != -1) {
            // A border with only a color gets a width of toPixel(1); one with only a width gets
            // black. Example: borderWidth 2 and no color gives a black stroke of toPixel(2).
            int borderWidthPixel = borderWidth != -1 ? StyleParser.toPixel(context, borderWidth) : StyleParser.toPixel(context, 1);
            int borderColorInt = borderColor != null ? ColorParser.parseColor(borderColor) : Color.BLACK;
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
            }
            backgroundDrawable.setStroke(borderWidthPixel, borderColorInt);
        }
        float radius = model.getBorderRadius();
        if (radius != -1) {
            int radiusPixel = StyleParser.toPixel(context, radius);
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
            }
            backgroundDrawable.setCornerRadius(radiusPixel);
        }
        return backgroundDrawable;
    }

    public void applyBackground(Context context) {
        if (view == null) {
            return;
        }
        // With no style values the method returns here, and the view keeps its existing
        // background.
        GradientDrawable backgroundDrawable = createBackground(context);
        if (backgroundDrawable == null) {
            return;
        }
        if (model.isClickable()) {
            view.setClickable(true);
            // A second drawable built from the same model, so recoloring it does not change the
            // normal background.
            GradientDrawable overlayDrawable = createBackground(context);
            if (overlayDrawable != null) {
                // Replaces the fill with a translucent black, which darkens the pressed state when
                // layered over the background.
                overlayDrawable.setColor(0x20000000);
            }
            StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first matching state, so the pressed entry must be added
            // before the empty catch-all set.
            selector.addState(new int[]{android.R.attr.state_pressed}, new LayerDrawable(new Drawable[] {backgroundDrawable, overlayDrawable}));
            selector.addState(new int[]{}, backgroundDrawable);
            view.setBackgroundDrawable(selector);
        } else {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public void applyLayoutParams(Context context) {
        if (view == null) {
            return;
        }
        // Percent values go into this object taken from the chosen params: a width, b height, c
        // left, d top, e right, f bottom, as assigned below.
        PercentLayout.a_2 percentParams = null;
        boolean usesFrameLayout = usesFrameLayout();
        FrameBox.LayoutParams frameParams = null;
        LinearBox.LayoutParams linearParams = null;
        if (usesFrameLayout) {
            frameParams = new FrameBox.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            percentParams = frameParams.getPercentLayoutParams();
        } else {
            linearParams = new LinearBox.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            percentParams = linearParams.getPercentLayoutParams();
        }
        // Exactly one of frameParams and linearParams is non-null, matching usesFrameLayout.
        ViewGroup.LayoutParams layoutParams = usesFrameLayout ? frameParams : linearParams;
        // width and height
        float width = model.getWidth();
        // A pixel size wins over a percent. Percent 1 means MATCH_PARENT, and any other percent
        // keeps WRAP_CONTENT with the fraction stored. Example: widthPercent 0.5 gives
        // WRAP_CONTENT and a = 0.5.
        if (width != -1) {
            layoutParams.width = StyleParser.toPixel(context, width);
        } else {
            float widthPercent = model.getWidthPercent();
            if (widthPercent != -1) {
                if (widthPercent == 1) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (percentParams != null) {
                        percentParams.a = widthPercent;
                    }
                }
            }
        }
        float height = model.getHeight();
        if (height != -1) {
            layoutParams.height = StyleParser.toPixel(context, height);
        } else {
            float heightPercent = model.getHeightPercent();
            if (heightPercent != -1) {
                if (heightPercent == 1) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (percentParams != null) {
                        percentParams.b = heightPercent;
                    }
                }
            }
        }
        // left/right/top/bottom
        boolean gravityHorizontal = false;
        // These flags record whether frame gravity has already been set, so later sides OR into it
        // rather than overwrite it.
        boolean gravityVertical = false;
        float left = model.getLeft();
        if (left != -1) {
            int leftPixel = StyleParser.toPixel(context, left);
            // In a linear parent, sides become margins or percents only and gravity is never
            // touched.
            if (!usesFrameLayout) {
                linearParams.leftMargin = leftPixel;
            } else {
                frameParams.gravity = Gravity.LEFT;
                frameParams.leftMargin = leftPixel;
                gravityHorizontal = true;
            }
        } else {
            float leftPercent = model.getLeftPercent();
            if (leftPercent != -1) {
                if (!usesFrameLayout) {
                    if (percentParams != null) {
                        percentParams.c = leftPercent;
                    }
                } else {
                    frameParams.gravity = Gravity.LEFT;
                    if (percentParams != null) {
                        percentParams.c = leftPercent;
                    }
                    gravityHorizontal = true;
                }
            }
        }
        float top = model.getTop();
        if (top != -1) {
            int topPixel = StyleParser.toPixel(context, top);
            if (!usesFrameLayout) {
                linearParams.topMargin = topPixel;
            } else {
                // Example: left 4 and top 6 in a frame give gravity LEFT | TOP with margins
                // toPixel(4) and toPixel(6).
                if (gravityHorizontal) {
                    frameParams.gravity |= Gravity.TOP;
                } else {
                    frameParams.gravity = Gravity.TOP;
                }
                frameParams.topMargin = topPixel;
                gravityVertical = true;
            }
        } else {
            float topPercent = model.getTopPercent();
            if (topPercent != -1) {
                if (!usesFrameLayout) {
                    if (percentParams != null) {
                        percentParams.d = topPercent;
                    }
                } else {
                    if (gravityHorizontal) {
                        frameParams.gravity |= Gravity.TOP;
                    } else {
                        frameParams.gravity = Gravity.TOP;
                    }
                    if (percentParams != null) {
                        percentParams.d = topPercent;
                    }
                    gravityVertical = true;
                }
            }
        }
        float right = model.getRight();
        if (right != -1) {
            // When both pixel left and right are given, left wins and right is dropped with a log
            // line. The rightPercent branch runs whenever the pixel right is unset and does not
            // check left.
            if (left != -1) {
                ZebraLogger.log("ZebraLayout", "right is ignored for exists left");
            } else {
                int rightPixel = StyleParser.toPixel(context, right);
                if (usesFrameLayout) {
                    // Example: top 10 and right 8 in a frame give gravity TOP | RIGHT, topMargin
                    // toPixel(10) and rightMargin toPixel(8).
                    if (gravityHorizontal || gravityVertical) {
                        frameParams.gravity |= Gravity.RIGHT;
                    } else {
                        frameParams.gravity = Gravity.RIGHT;
                    }
                    frameParams.rightMargin = rightPixel;
                    gravityHorizontal = true;
                } else {
                    linearParams.rightMargin = rightPixel;
                }
            }
        } else {
            float rightPercent = model.getRightPercent();
            if (rightPercent != -1) {
                if (usesFrameLayout) {
                    if (gravityHorizontal || gravityVertical) {
                        frameParams.gravity |= Gravity.RIGHT;
                    } else {
                        frameParams.gravity = Gravity.RIGHT;
                    }
                    if (percentParams != null) {
                        percentParams.e = rightPercent;
                    }
                    gravityHorizontal = true;
                } else {
                    if (percentParams != null) {
                        percentParams.e = rightPercent;
                    }
                }
            }
        }
        float bottom = model.getBottom();
        if (bottom != -1) {
            // A pixel top wins over a pixel bottom, as left does over right.
            if (top != -1) {
                ZebraLogger.log("ZebraLayout", "bottom is ignored for exists top");
            } else {
                int bottomPixel = StyleParser.toPixel(context, bottom);
                if (usesFrameLayout) {
                    if (gravityHorizontal || gravityVertical) {
                        frameParams.gravity |= Gravity.BOTTOM;
                    } else {
                        frameParams.gravity = Gravity.BOTTOM;
                    }
                    // gravityVertical is not set for bottom, because no later step reads it.
                    frameParams.bottomMargin = bottomPixel;
                } else {
                    linearParams.bottomMargin = bottomPixel;
                }
            }
        } else {
            float bottomPercent = model.getBottomPercent();
            if (bottomPercent != -1) {
                if (usesFrameLayout) {
                    if (gravityHorizontal || gravityVertical) {
                        frameParams.gravity |= Gravity.BOTTOM;
                    } else {
                        frameParams.gravity = Gravity.BOTTOM;
                    }
                    if (percentParams != null) {
                        percentParams.f = bottomPercent;
                    }
                } else {
                    if (percentParams != null) {
                        percentParams.f = bottomPercent;
                    }
                }
            }
        }
        // Replaces any params the view had; a parent container's own params are set the same way
        // before it adds children.
        view.setLayoutParams(layoutParams);
    }

    public void applyPadding(Context context) {
        if (view == null) {
            return;
        }
        // The general padding is the default for each side, and any side that is set overrides it.
        // Example: padding 8 and paddingTop 2 give toPixel(8) on all sides except top, which gets
        // toPixel(2).
        int padding = 0;
        float paddingValue = model.getPadding();
        if (paddingValue != -1) {
            padding = StyleParser.toPixel(context, paddingValue);
        }
        int paddingLeft = padding;
        float paddingLeftValue = model.getPaddingLeft();
        if (paddingLeftValue != -1) {
            paddingLeft = StyleParser.toPixel(context, paddingLeftValue);
        }
        int paddingTop = padding;
        float paddingTopValue = model.getPaddingTop();
        if (paddingTopValue != -1) {
            paddingTop = StyleParser.toPixel(context, paddingTopValue);
        }
        int paddingRight = padding;
        float paddingRightValue = model.getPaddingRight();
        if (paddingRightValue != -1) {
            paddingRight = StyleParser.toPixel(context, paddingRightValue);
        }
        int paddingBottom = padding;
        float paddingBottomValue = model.getPaddingBottom();
        if (paddingBottomValue != -1) {
            paddingBottom = StyleParser.toPixel(context, paddingBottomValue);
        }
        // When every side is zero, setPadding is skipped and the view keeps its own default
        // padding.
        if (padding != 0 || paddingLeft != 0 || paddingTop != 0
                || paddingRight != 0 || paddingBottom != 0) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void applyShadow(Context context) {
        if (model == null) {
            return;
        }
        // Three gates must pass: a model, the global ShadowConfig switch, and a view whose element
        // has its shadow flag set.
        if (!ShadowConfig.isEnabled()) {
            return;
        }
        if (view == null || !model.isEnShadow()) {
            return;
        }
        if (TextUtils.isEmpty(model.getBackground())
                && TextUtils.isEmpty(model.getBackgroundColor())) {
            // shadow behind View content
            int shadowColor = Color.parseColor("#88000000");
            // Fixed shadow geometry of 4 units blur on each axis and a 2-unit offset, all
            // converted to pixels.
            int shadowRadiusX = StyleParser.toPixel(context, 4);
            int shadowRadiusY = StyleParser.toPixel(context, 4);
            int shadowOffsetX = StyleParser.toPixel(context, 2);
            int shadowOffsetY = StyleParser.toPixel(context, 2);
            ShadowHelper.setShadow(view, shadowColor, shadowRadiusX, shadowRadiusY, shadowOffsetX, shadowOffsetY);
        } else {
            // 设置 elevation
            if (Build.VERSION.SDK_INT >= 21) {
                view.setElevation(StyleParser.toPixel(context, 10));
            }
        }
    }

    /**
     * Implementations must call setModel and setView before the apply helpers, or those helpers do
     * nothing or read a null model.
     */
    public abstract View createView(Context context, T model);

    public void setModel(T model) {
        this.model = model;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Hook with no default work; ContainerViewBuilder overrides it to adjust children after
     * binding.
     */
    public void afterBind() {

    }

    /**
     * The default ignores its arguments and returns true; subclasses may override it.
     */
    public boolean handleResource(String url, String contentType, WebResourceResponse response) {
        return true;
    }

}
