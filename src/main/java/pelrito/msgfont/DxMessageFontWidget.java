/*
 * Nodes are created fresh by build and by WidgetBuilder. The single int attribute is stored in
 * fontStyle by onSetIntAttribute and copied between nodes by onClone. setNativeTextStyle reads
 * fontStyle to choose which typeface the registered IIMCustomUIConfig returns for the text view.
 */
package pelrito.msgfont;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.chat.service.CustomerRegistry;

import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.view.viewwraper.MessageFontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.u_2;

/**
 * PelriTo widget node that renders a MessageFontTextView and picks its typeface from the
 * fontStyle attribute.
 */
public class DxMessageFontWidget extends u_2 {
    /**
     * Defaults to 0; any value other than 1, 2 or 3 leaves the typeface style at 0.
     */
    public int fontStyle = 0;

    public DxMessageFontWidget() {
    }

    @Override
    public DXWidgetNode build(Object o) {
        // Returns a blank node; fontStyle reaches it later through onClone or onSetIntAttribute.
        return new DxMessageFontWidget();
    }

    @Override
    public View onCreateView(Context context) {
        return new MessageFontTextView(context);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }


    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // This is the same key that onSetIntAttribute stores into fontStyle; its default of 0
        // matches the field's initial value.
        if (key == -435593654112940591L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);

    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if (key == -435593654112940591L) {
            this.fontStyle = value;
            return;
        }
        super.onSetIntAttribute(key, value);

    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isLongPress) {
        // A null or differently typed node returns before super.onClone, so neither the base state
        // nor fontStyle is copied.
        if (oldWidgetNode == null) {
            return;
        }
        if (!(oldWidgetNode instanceof DxMessageFontWidget)) {
            return;
        }
        super.onClone(oldWidgetNode, isLongPress);
        DxMessageFontWidget oldCWNRichText = (DxMessageFontWidget) oldWidgetNode;
        this.fontStyle = oldCWNRichText.fontStyle;

    }

    @Override
    public void setNativeTextStyle(TextView textView, int mask) {
        //字体 ，默认出 正常体
        int style = 0;
        // Maps fontStyle to the style passed to getCurrentTypeface: 1 gives 2, 2 gives 5, 3 gives
        // 6, and anything else keeps 0. For example, fontStyle 2 asks for style 5.
        switch (fontStyle) {
            case 1:
                style = 2;
                break;
            case 2:
                style = 5;
                break;
            case 3:
                style = 6;
                break;
        }

        textView.setTypeface(CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class).getCurrentTypeface(textView.getContext(), style, null));
    }

    public static class WidgetBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            return new DxMessageFontWidget();
        }
    }
}
