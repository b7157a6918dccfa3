/*
 * Text widget node for DinamicX that, before each measure, replaces $medusa{key} or
 * $medusa{key,'fallback'} placeholders in its text. Each placeholder becomes the app string
 * resource named by the key, or else the quoted fallback, or else the key itself. Builder and
 * build each create a fresh node, and onClone copies medusaStr along with the parent's state.
 */
package com.global.seller.center.order.v2.chameleon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.context.AppContext2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A <span lang="zh">多语言字段组件节点</span>{@link DXMedusaTextViewWidgetNode}.
 */
public class DXMedusaTextViewWidgetNode extends DXTextViewWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXMedusaTextViewWidgetNode();
        }
    }

    private String medusaStr;

    public DXMedusaTextViewWidgetNode() {
    }

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXMedusaTextViewWidgetNode();
    }

    @Override
    public void onBeforeMeasure(TextView textView) {
        CharSequence text = getText();
        // Only text containing $medusa is rewritten, and the result is written back with setText
        // before the parent measures, so measuring sees the final string.
        if (!TextUtils.isEmpty(text)&& text.toString().contains("$medusa")) {
            String textStr=text.toString();
            // The lazy .*? stops at the first closing brace, so two placeholders in one text are
            // matched separately.
            Pattern pattern=Pattern.compile("\\$medusa\\{.*?\\}");
            Matcher matcher=pattern.matcher(textStr);
            while (matcher.find()){
                String medusaStr=matcher.group();
                String medusaValue=getMedusaString(AppContext2.getContext(),medusaStr);
                // String.replace swaps every copy of the same placeholder at once, while the
                // matcher keeps scanning the original text.
                textStr = textStr.replace(medusaStr, medusaValue);
            }
            setText(textStr);
        }
        super.onBeforeMeasure(textView);
    }

    /**
     * For example, $medusa{order_title,'Orders'} gives the body order_title,'Orders'. The comma at
     * index 11 splits it into the key order_title and the value 'Orders', which loses its quotes
     * to become Orders. A non-empty resource named order_title takes priority over that value.
     */
    private String getMedusaString(Context context, String medusaStr) {
        String value = "";
        String key = "";
        String body = medusaStr.replace("$medusa", "");
        body = body.substring(1, body.length() - 1);
        int index = body.indexOf(",");
        // With no comma, or a comma at index 0, the whole body is used as the key.
        if (index > 0) {
            key = body.substring(0, index);

            value = body.substring(index + 1, body.length()).trim();
            // Cuts one character from each end to remove the quotes. A trimmed fallback shorter
            // than two characters counts as none.
            value = value.length() >= 2 ? value.substring(1, value.length() - 1) : "";
        } else {
            key = body;
        }
        String resourceString = getIdentifierString(context, key);
        if (!TextUtils.isEmpty(resourceString)) {
            return resourceString;
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return key;
    }

    private String getIdentifierString(Context context,String key){
        Resources resources=context.getResources();
        // getIdentifier returns 0 when the app package has no string of that name, and that case
        // becomes an empty result.
        int resId=resources.getIdentifier(key,"string",context.getPackageName());
        if (resId>0){
            String value=resources.getString(resId);
            if (!TextUtils.isEmpty(value)){
                return value;
            }
        }
        return "";
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onSetStringAttribute(long attrName, String attrValue) {
        // Only the attribute with this key is stored here; every other string attribute goes to
        // the parent text node.
        if (-322196791976940607L == attrName) {
            medusaStr = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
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
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {
        // A null node or a node of another type is ignored entirely, including the parent's clone
        // step.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXMedusaTextViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, isClone);
        DXMedusaTextViewWidgetNode dXMedusaTextViewWidgetNode = (DXMedusaTextViewWidgetNode) dxWidgetNode;
        this.medusaStr = dXMedusaTextViewWidgetNode.medusaStr;
    }
}
