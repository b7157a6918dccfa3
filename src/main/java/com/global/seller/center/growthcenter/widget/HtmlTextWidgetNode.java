/*
 * Text node that renders its text attribute as HTML. Before each measurement, plain text is
 * converted into styled spans with Html.fromHtml and written back, so the base text view measures
 * and draws the formatted result. Two extra attributes, an integer style type and an HTML string,
 * are stored from their own keys and carried over on clone. Every other attribute and lifecycle
 * step is left to the base text node.
 */
package com.global.seller.center.growthcenter.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class HtmlTextWidgetNode extends DXTextViewWidgetNode {

    public int styleType;
    public String htmlContent;

    @Override
    public DXWidgetNode build(Object o) {
        return new HtmlTextWidgetNode();
    }

    @Override
    public void onBeforeMeasure(TextView textView) {
        // Text that is already Spanned was converted on an earlier pass. Converting it again would
        // go through toString, which drops the spans and leaves plain text.
        CharSequence chars = getText();
        if (!TextUtils.isEmpty(chars) && !(chars instanceof Spanned)) {
            Spanned spanned = Html.fromHtml(chars.toString());
            setText(spanned);
        }
        // Runs after the conversion so the base class measures the formatted text, not the raw
        // markup.
        super.onBeforeMeasure(textView);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {
        // Copies only from a node of the same type; any other source copies nothing, not even base
        // state.
        if (dxWidgetNode instanceof HtmlTextWidgetNode) {
            super.onClone(dxWidgetNode, isClone);
            HtmlTextWidgetNode htmlTextWidgetNode = (HtmlTextWidgetNode)dxWidgetNode;
            this.styleType = htmlTextWidgetNode.styleType;
            this.htmlContent = htmlTextWidgetNode.htmlContent;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onSetIntAttribute(long attrKey, int attrValue) {
        // Only the style-type key is handled here; other integer keys fall through to the base
        // text node.
        if (attrKey == 6086495633913771275L) {
            this.styleType = attrValue;
        } else {
            super.onSetIntAttribute(attrKey, attrValue);
        }
    }

    @Override
    public void onSetStringAttribute(long attrKey, String attrValue) {
        // The HTML string is only stored; the text that gets converted comes from getText in
        // onBeforeMeasure.
        if (attrKey == 6166534142713395027L) {
            this.htmlContent = attrValue;
        } else {
            super.onSetStringAttribute(attrKey, attrValue);
        }
    }

    /**
     * Factory that creates empty HTML text nodes for the framework's builder interface.
     */
    public static class HtmlTextWidgetNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new HtmlTextWidgetNode();
        }
    }
}
