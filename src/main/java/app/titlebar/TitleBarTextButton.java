/*
 * Styles the title bar text item as a compact button with 14 sp text and a 24 dp high background
 * shape. It lets the parent build the TextView and then overrides that view's layout params and
 * padding. The base settings hold until the parent is done, and the button styling is applied on
 * top.
 */
package app.titlebar;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class TitleBarTextButton extends TitleBarTextItem {

    public TitleBarTextButton(@StringRes int textId) {
        this(textId, null);
    }

    public TitleBarTextButton(@StringRes int textId, OnClickListener l) {
        super(textId, l);

        // Set before any view exists, so the parent's createView applies 14 sp when it builds the
        // TextView.
        setTextSize(14.0f);
    }

    public TitleBarTextButton(@NonNull String text) {
        this(text, null);
    }

    public TitleBarTextButton(@NonNull String text, OnClickListener l) {
        super(text, l);

        setTextSize(14.0f);
    }

    @Override
    public View createView(Context context) {
        // The button styling must follow this call, because the parent sets its own padding and
        // WRAP_CONTENT by MATCH_PARENT layout params that would otherwise win.
        super.createView(context);

        textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);
        // Uses LinearLayout params with an 8 dp margin on each side, which a LinearLayout parent
        // will honor.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 24));
        int paddingH = DensityUtil.dip2px(context, getPaddingDp(context));
        btnParams.setMargins(paddingH, 0, paddingH, 0);
        // The 7 dp side padding replaces the parent's 8 dp padding.
        int textPadding = DensityUtil.dip2px(context, 7);
        textView.setPadding(textPadding, 0, textPadding, 0);
        textView.setLayoutParams(btnParams);

        return textView;
    }
}
