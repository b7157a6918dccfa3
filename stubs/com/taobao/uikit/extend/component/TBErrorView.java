// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): a view that shows an error, an
// icon and up to two buttons.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.taobao.uikit.extend.component.error.Error;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBErrorView extends LinearLayout {
    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT
    }

    private final TUrlImageView icon;
    private final TextView title;
    private final Button left;
    private final Button right;
    private Error error;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        icon = new TUrlImageView(context);
        title = new TextView(context);
        left = new Button(context);
        right = new Button(context);
        left.setVisibility(GONE);
        right.setVisibility(GONE);
        addView(icon);
        addView(title);
        addView(left);
        addView(right);
    }

    public void setIconUrl(String url) {
        icon.setImageUrl(url);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setError(Error error) {
        this.error = error;
        title.setText(error == null ? null : error.errorMsg);
    }

    public Error getError() {
        return error;
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        Button b = type == ButtonType.BUTTON_RIGHT ? right : left;
        b.setText(text);
        b.setOnClickListener(listener);
        b.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        (type == ButtonType.BUTTON_RIGHT ? right : left).setVisibility(visibility);
    }

    /**
     * Both of these take any object and do nothing in this stub, whereas the kit's error view
     * shows the given title and subtitle text.
     */
    public void setTitle(java.lang.Object p0) { }
    public void setSubTitle(java.lang.Object p0) { }
}
