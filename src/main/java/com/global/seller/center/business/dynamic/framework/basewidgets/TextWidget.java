/*
 * Shows the entity's text field in a TextView with 12 dp of padding on each side; when the text is
 * null or empty, the view stays blank.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class TextWidget extends BaseWidget {

    public TextWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "TextWidget", onClickListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // onCreateView casts contentView to TextView, so this method must keep returning a
        // TextView.
        rootView = new TextView(context);
        int padding = DisplayUtils.dpToPxInt(12);
        rootView.setPadding(padding, padding, padding, padding);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = super.onCreateView(inflater, container);
        TextView textView = (TextView) contentView;
        // Only non-empty text is applied; otherwise the view keeps no text.
        if (!TextUtils.isEmpty(widgetEntity.text)) {
            textView.setText(widgetEntity.text);
        }
        return rootView;
    }

}
