/*
 * A widget node that renders text in a FontTextView and picks the typeface from an integer
 * attribute rather than from the text-style argument. The node holds two attributes of its own, a
 * string context value and a font choice, and both are copied on clone. Every other attribute,
 * plus measuring and event binding, goes to the parent class.
 */
package com.zalnotra.android.dinamicx.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontStyle;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.u_2;

public class DXLazFontTextViewWidgetNode extends u_2 {

    private String laContext;
    /**
     * The font choice defaults to 0. Values 0 to 3 select a typeface; any other value leaves the
     * view's typeface untouched.
     */
    private int laFont = 0;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLazFontTextViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursion) {
        // A clone source of another type is ignored entirely. super.onClone is not reached either,
        // so the parent's fields are not copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXLazFontTextViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, recursion);

        DXLazFontTextViewWidgetNode join = (DXLazFontTextViewWidgetNode) dxWidgetNode;
        this.laContext = join.laContext;
        this.laFont = join.laFont;
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        if (key == -6243438449952758597L) {
            this.laContext = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new FontTextView(context);
    }

    @Override
    public void setNativeTextStyle(TextView textView, int textStyle) {
        // The textStyle argument is not used. laFont 0 maps to style 0, 1 maps to 2, and both 2
        // and 3 map to 5 in FontStyle.getCurrentTypeface. For example, laFont 1 calls
        // getCurrentTypeface(context, 2, null).
        switch (laFont) {
            case 0:
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 0, null));
                break;
            case 1:
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 2, null));
                break;
            case 2:
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 5, null));
                break;
            case 3:
                textView.setTypeface(FontStyle.getCurrentTypeface(textView.getContext(), 5, null));
                break;
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long index) {
        // This is the same key onSetIntAttribute uses for laFont. Its default of 0 matches the
        // field's initial value.
        if (index == 9636910344961770L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(index);
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        if (index == 9636910344961770L) {
            this.laFont = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        // The node's text is put on the view before the parent render runs.
        if (view instanceof FontTextView) {
            ((FontTextView) view).setText(this.getText());
        }
        super.onRenderView(context, view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * A factory that returns a fresh node on each call, the same as build() on an instance.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object user) {
            return new DXLazFontTextViewWidgetNode();
        }
    }
}
