/*
 * Builds a vertical list of key attribute rows and animates their floating name labels.
 * addKeyViews picks a row view for each bean by uiType. expandLabel and collapseLabel are opposite
 * animations that rows call when their value becomes empty or filled.
 */
package com.global.seller.center.products.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.products.beans.KeyUIBean;

import java.util.List;

public class KeyViewHelper {
    public static boolean enabled = false;

    public static void addKeyViews(Context context, List<KeyUIBean> keyUIBeanList, LinearLayout container) {
        // Each bean gets a 0.5dp divider added before its row, so n beans add 2n children. A bean
        // whose uiType matches none of the branches adds only its divider.
        for (int i = 0; i < keyUIBeanList.size(); i++) {
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#FFE3E7F1"));
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(0.5f)));
            container.addView(view);
            KeyUIBean bean = keyUIBeanList.get(i);
            if (bean.uiType.equals("input")) {
                container.addView(new KeyInputView(context, bean));
            } else if (bean.uiType.equals("select")) {
                container.addView(new KeyOptionView(context, bean));
            } else if (bean.uiType.equals("combobox")) {
                container.addView(new KeyOptionView(context, bean));
            }
        }
    }

    public static void expandLabel(TextView label){
        // A pivot at the top-left corner keeps the label's left edge and top fixed while it
        // scales.
        label.setPivotX(0);
        label.setPivotY(0);
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates from the current Y back to the layout top, undoing the offset that
        // collapseLabel applied, while growing from 80% to full size over 300 ms.
        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(label, View.Y, label.getTop());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(label, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(label, View.SCALE_Y, 0.8f, 1f);
        animatorSet.play(positionAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public static void collapseLabel(TextView label){
        label.setPivotX(0);
        label.setPivotY(0);
        AnimatorSet animatorSet = new AnimatorSet();
        // Y goes to 10 pixels from the parent's top, a pixel value rather than dp, while the label
        // shrinks to 80% around its top-left corner.
        ObjectAnimator positionAnim = ObjectAnimator.ofFloat(label, View.Y, 10);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(label, View.SCALE_X, 1f, 0.8f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(label, View.SCALE_Y, 1f, 0.8f);
        animatorSet.play(positionAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }
}
