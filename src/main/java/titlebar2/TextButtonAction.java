/*
 * Turns a text action into a compact boxed button with 14 sp text, a fixed 24 dp height, a
 * drawable background, and side margins in place of side padding.
 */
package titlebar2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.shop.sellercenter.R;

import util.ScreenUtil;

public class TextButtonAction extends TextAction {

    public TextButtonAction(String text) {
        this(text, null);
    }

    public TextButtonAction(String text, View.OnClickListener onClickListener) {
        super(text, onClickListener);
        // Runs before any view exists, so it only changes the stored size that createView applies
        // later.
        setTextSize(14);
    }

    public TextButtonAction(@StringRes int textResId) {
        this(textResId, null);
    }

    public TextButtonAction(@StringRes int textResId, View.OnClickListener onClickListener) {
        super(textResId, onClickListener);
        setTextSize(14);
    }

    @Override
    public View createView(Context context) {
        // The base builds and configures the view first; the lines below then replace its
        // background, padding and layout params, overwriting any background, height, padding or
        // margins that applyRightAction took from extras.
        super.createView(context);

        textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(context, 24.0f));
        int leftPadding = ScreenUtil.dp2px(context, TitleBarAction.getSidePadding(context));
        // Both margins use the side spacing, so the left and right sides match.
        int rightPadding = ScreenUtil.dp2px(context, TitleBarAction.getSidePadding(context));
        lp.setMargins(leftPadding, 0, rightPadding, 0);

        int internalPadding = ScreenUtil.dp2px(context, 8);
        textView.setPadding(internalPadding, 0, internalPadding, 0);

        textView.setLayoutParams(lp);
        return textView;
    }

}
