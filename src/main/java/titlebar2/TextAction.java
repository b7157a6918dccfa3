/*
 * Builds and controls a single-line text button for the title bar, taking its label from a string
 * or a string resource. createView makes and caches the TextView and applies padding, size, color
 * and centering. It then lets entries in the extras config override background, height, padding
 * and margins before assigning the view id. Setters store the new value and also update the view
 * once it exists.
 */
package titlebar2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.taobao.qui.component.titlebar.CoTitleBar;

import util.ScreenUtil;

public class TextAction extends TitleBarAction {
    public int textResId = 0;
    public String text;
    /**
     * The default color and the 16 sp size apply unless they are changed before createView or
     * through the setters.
     */
    public int textColor = CoTitleBar.ACTION_TEXT_COLOR;
    public float textSize = 16;

    public TextView textView;
    public View.OnClickListener clickListener;

    public TextAction(String text) {
        this.text = text;
    }

    public TextAction(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.clickListener = onClickListener;
    }

    public TextAction(@StringRes int textResId) {
        this.textResId = textResId;
    }

    public TextAction(@StringRes int textResId, View.OnClickListener onClickListener) {
        this.textResId = textResId;
        this.clickListener = onClickListener;
    }

    @Override
    public View createView(Context context) {
        if (textView == null) {
            textView = new TextView(context);

            // The params are kept in lp so applyRightAction can change height and margins on the
            // same object.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            int leftPadding = ScreenUtil.dp2px(context, TitleBarAction.getSidePadding(context));
            int rightPadding = ScreenUtil.dp2px(context, TitleBarAction.getEdgePadding(context));
            textView.setPadding(leftPadding, 0, rightPadding, 0);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            // A long label is cut in the middle so it stays on one line.
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // A non-null text wins over the resource id, and even an empty string counts as set.
            if (text != null) {
                textView.setText(text);
            } else if (textResId > 0) {
                textView.setText(textResId);
            }

            if (clickListener != null) {
                textView.setOnClickListener(clickListener);
            }
            // Runs after the defaults so that extras override them; moving it above setPadding
            // would let the defaults replace its values.
            applyRightAction(context, lp);

            applyViewId(context);
        }
        return textView;
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        if (textView != null) {
            textView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        this.textColor = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (textView != null) {
            this.visible = visible;
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void applyRightAction(Context context, LinearLayout.LayoutParams lp) {
        // Without extras, the defaults set in createView stay as they are.
        if (extras == null) {
            return;
        }

        //设置背景图
        Drawable backgroundDrawable = extras.get("NAME_RIGHT_ACTION_BACKGROUND");
        // Each extras value is cast to the type this method expects, so a value of another type
        // stored under one of these keys throws ClassCastException here.
        if(backgroundDrawable != null){
            // setBackground exists only from API 16, so older devices use the deprecated setter.
            if(android.os.Build.VERSION.SDK_INT >= 16){
                textView.setBackground(backgroundDrawable);
            }else{
                textView.setBackgroundDrawable(backgroundDrawable);
            }

        }

        //设置高度
        if(lp != null){
            Integer height = (Integer)extras.get("NAME_RIGHT_ACTION_HEIGHT");
            // A height of -1 keeps the MATCH_PARENT height set in createView.
            if(height != null && height != -1){
                lp.height = height;
            }
        }

        //设置padding
        Integer leftPadding = extras.get("NAME_RIGHT_ACTION_PADDING_LEFT");
        Integer rightPadding = extras.get("NAME_RIGHT_ACTION_PADDING_RIGHT");
        // Padding is overridden only when both sides are given and non-zero; these values are used
        // as pixels, unlike the dp values converted in createView.
        if(leftPadding != null && rightPadding != null
                && leftPadding != 0 && rightPadding != 0){
            textView.setPadding(leftPadding, 0, rightPadding, 0);
        }

        //设置margin
        Boolean margin = (Boolean) extras.get("NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT");
        // When true, both margins equal the side spacing, for example 8 dp each in a normal
        // layout.
        if(margin != null && margin){
            if(lp != null){
                int marginPx = ScreenUtil.dp2px(context, TitleBarAction.getSidePadding(context));
                lp.setMargins(marginPx, 0, marginPx, 0);
            }

        }

    }

    /**
     * Sets the selection state of the text view.
     *
     * @param selected true to set the view selected, false otherwise
     */
    public void setSelected(boolean selected) {
        if (textView == null) return;
        textView.setSelected(selected);
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextSize(float size){
        this.textSize = size;
        if(textView != null) {
            textView.setTextSize(textSize);
        }
    }

}
