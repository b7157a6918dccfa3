/*
 * Builds a horizontal row in code: a left TextView that takes the free width and a right container
 * of five views, all hidden at first. Each setter touches one view. setRightTextValue and setCheck
 * also show their view, while the icon and switch setters leave visibility to their own visibility
 * setters.
 */
package com.zalnotra.msg.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a label on the left; on the right a value, an icon, a switch and an arrow, each shown on
 * demand.
 */
public class SingleLineItem extends LinearLayout {

    private final TextView leftContent;
    private final LinearLayout rightContainer;
    private final TextView rightText;
    private final ImageView rightIcon;
    private final ImageView rightSwitch;
    private final ImageView rightArrow;
    private final CheckBox check;

    public SingleLineItem(Context context) {
        this(context, null);
    }

    public SingleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels: at density 2 that is 32px at the sides and 16px at top and
        // bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        leftContent = new TextView(context);
        // Width 0 with weight 1 makes the label fill whatever the right container leaves.
        addView(leftContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightText = new TextView(context);
        rightIcon = new ImageView(context);
        rightSwitch = new ImageView(context);
        check = new CheckBox(context);
        // The check box takes no taps itself; its state changes only through setCheck.
        check.setClickable(false);
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(android.R.drawable.arrow_down_float);
        // The platform down arrow is turned a quarter counterclockwise for the row's trailing
        // arrow.
        rightArrow.setRotation(-90);
        // This order is the left-to-right order on screen: text, icon, switch, check, arrow.
        View[] right = {rightText, rightIcon, rightSwitch, check, rightArrow};
        for (View v : right) {
            v.setVisibility(GONE);
            rightContainer.addView(v);
        }
    }

    public TextView getLeftContent() {
        return leftContent;
    }

    public void setLeftTextValue(CharSequence text) {
        leftContent.setText(text);
    }

    public void setRightTextValue(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextViewVisible(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE, like the other visibility setters here.
        rightText.setVisibility(visibility);
    }

    public void setRightIconBackground(int resId) {
        rightIcon.setBackgroundResource(resId);
    }

    public void setRightIconVisible(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightSwtichBtnBackground(int resId) {
        rightSwitch.setBackgroundResource(resId);
    }

    public void setRightSwitchBtnVisible(int visibility) {
        rightSwitch.setVisibility(visibility);
    }

    public void setRightArrowVisible(int visibility) {
        rightArrow.setVisibility(visibility);
    }

    public void setRightContainerVisible(int visibility) {
        // Hides or shows the whole right side at once, whatever each child's own visibility is.
        rightContainer.setVisibility(visibility);
    }

    /** Shows a tick on the right, for rows picked from a list. */
    public void setCheck(boolean checked) {
        // The box is made visible on every call; the argument only sets the tick.
        check.setVisibility(VISIBLE);
        check.setChecked(checked);
    }

    public boolean isCheck() {
        return check.isChecked();
    }
}
