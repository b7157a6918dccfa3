/*
 * Creates FontTextView instances for templates and adds one attribute, hFontTextStyle, on top of
 * those applied by super.setAttributes. When that attribute is among the names being set, its
 * value is mapped to a FontStyle typeface code and applied to the view. Missing or unknown style
 * names use the same code as "normal".
 */
package com.zalnotra.android.dinamic.constructor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontStyle;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamic.constructor.h_2;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class LATextViewConstructor extends h_2 {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) {
        // setAttributes later casts the view to TextView, so this method must keep returning a
        // TextView subclass.
        return new FontTextView(context, attributeSet);
    }


    @Override
    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> attributeSet, DinamicParams p) {
        // The parent runs first, so the typeface set below is the last one applied.
        super.setAttributes(view, map, attributeSet, p);

        // The style is applied only when hFontTextStyle appears in the list of attribute names; a
        // null or empty value then maps to "normal".
        if (attributeSet.contains("hFontTextStyle")) {
            TextView textView = (TextView) view;
            //  style :字体设置类型  bold加粗 light细体 italic斜体  semi_bold中粗 normal原始状态 ( 默认 )
            String style = (String) map.get("hFontTextStyle");
            LLog.d("LATextViewConstructor", "set font text style input : " + style);
            setTextStyleByself(textView, TextUtils.isEmpty(style) ? "normal" : style);
        }
    }

    private void setTextStyleByself(TextView textView, String style) {
        // The names are matched case-sensitively. For example, "bold" uses code 5 and "semi_bold"
        // uses code 2, while "Bold" or "heavy" falls to the default, code 0, the same as "normal".
        switch (style) {
            case "normal":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 0, null));
                break;
            case "bold":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 5, null));
                break;
            case "light":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 4, null));
                break;
            case "italic":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 1, null));
                break;
            case "semi_bold_italic":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 3, null));
                break;
            case "semi_bold":
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 2, null));
                break;
            default:
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 0, null));
                break;
        }
    }
}
