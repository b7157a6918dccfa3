/*
 * Builds the container view for a ContainerElement. createView makes a horizontal or vertical
 * LinearBox for those layout types and a FrameBox for "relative", null or any other type. It
 * stores the box with setView and then runs the shared ViewBuilder steps. afterBind runs once
 * children have nodes and views and works only when the view is a PercentBox. It centres children
 * for "middle" alignments and switches on percent layout if any child sets a percent value.
 */
package zebra.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.ariver.zebra.widget.FrameBox;
import com.alibaba.ariver.zebra.widget.GravityParams;
import com.alibaba.ariver.zebra.widget.LinearBox;
import com.alibaba.ariver.zebra.widget.PercentBox;

import java.util.List;

import zebra.element.ContainerElement;
import zebra.element.Element2;

public class ContainerViewBuilder extends ViewBuilder<ContainerElement> {

    @Override
    public View createView(Context context, ContainerElement model) {
        // Must come before the create and apply calls, because they all read the model field.
        setModel(model);
        ViewGroup viewGroup = null;
        // A null type matches none of the equals checks and falls to the relative box.
        String type = model.getLayoutType();
        if ("horizontal".equals(type)) {
            viewGroup = createHorizontalBox(context);
        } else if ("vertical".equals(type)) {
            viewGroup = createVerticalBox(context);
        } else if ("relative".equals(type)) {
            viewGroup = createRelativeBox(context);
        } else {
            viewGroup = createRelativeBox(context);
        }
        // The create call above must already have set the view field, since each apply step
        // returns early when the view is null.
        applyLayoutParams(context);
        applyBackground(context);
        applyPadding(context);
        applyShadow(context);
        return viewGroup;
    }

    @Override
    public void afterBind() {
        if (model != null && view != null) {
            String horizontalAlign = model.getHorizontalAlign();
            String verticalAlign = model.getVerticalAlign();
            // True when either alignment is present at all, even if it is not "middle"; only then
            // is per-child gravity work done.
            boolean exists = horizontalAlign != null || verticalAlign != null;
            if (view instanceof PercentBox) {
                boolean percentLayoutEnabled = false;
                List<Element2> children = model.getChildren();
                for (Element2 child : children) {
                    // -1 marks an unset percent; any other value on any side or size enables
                    // percent layout, and the flag is never cleared once set.
                    if (child.getWidthPercent() != -1 || child.getHeightPercent() != -1
                            || child.getLeftPercent() != -1 || child.getTopPercent() != -1
                            || child.getRightPercent() != -1 || child.getBottomPercent() != -1) {
                        percentLayoutEnabled = true;
                    }
                    // With no alignment, the loop only needs one percent child, so it stops at the
                    // first; otherwise it must visit every child to set gravity.
                    if (!exists) {
                        if (percentLayoutEnabled) {
                            break;
                        }
                        continue;
                    }
                    // Children whose node or view is not built yet are skipped.
                    if (child.getNode() == null || child.getNode().getView() == null) {
                        continue;
                    }
                    ViewGroup.LayoutParams layoutParams = child.getNode().getView().getLayoutParams();
                    if (!(layoutParams instanceof GravityParams)) {
                        continue;
                    }
                    GravityParams gravityParams = (GravityParams)layoutParams;
                    // Example: a child with Gravity.TOP (0x30) and horizontal "middle" becomes TOP
                    // | CENTER_HORIZONTAL (0x31), keeping its vertical placement.
                    int gravity = gravityParams.getGravity();
                    // An unset gravity (-1 or 0) is replaced; any other value is ORed, so the
                    // child keeps its other axis.
                    if (TextUtils.equals("middle", horizontalAlign)) {
                        if (gravity == -1 || gravity == 0) {
                            gravity = Gravity.CENTER_HORIZONTAL;
                        } else {
                            gravity |= Gravity.CENTER_HORIZONTAL;
                        }
                    }
                    if (TextUtils.equals("middle", verticalAlign)) {
                        if (gravity == -1 || gravity == 0) {
                            gravity = Gravity.CENTER_VERTICAL;
                        } else {
                            gravity |= Gravity.CENTER_VERTICAL;
                        }
                    }
                    // Writes back into the params object the child view already holds; nothing
                    // here requests a new layout.
                    gravityParams.setGravity(gravity);
                }
                // Only ever turns percent layout on, never off.
                if (percentLayoutEnabled) {
                    ((PercentBox)this.view).setPercentLayoutEnabled(true);
                }
            }
        }
    }

    public LinearBox createHorizontalBox(Context context) {
        LinearBox horizontalBox = new LinearBox(context);
        horizontalBox.setOrientation(LinearLayout.HORIZONTAL);
        setView(horizontalBox);
        return horizontalBox;
    }

    /**
     * Unlike the linear boxes, no orientation is set here.
     */
    public FrameBox createRelativeBox(Context context) {
        FrameBox relativeBox = new FrameBox(context);
        setView(relativeBox);
        return relativeBox;
    }

    public LinearBox createVerticalBox(Context context) {
        LinearBox verticalBox = new LinearBox(context);
        verticalBox.setOrientation(LinearLayout.VERTICAL);
        setView(verticalBox);
        return verticalBox;
    }

}
