/*
 * Resolves `$medusa{key}` and `$medusa{key,'fallback'}` tokens in a text node's text to Android
 * string resources just before measurement. onBeforeMeasure finds each token, getMedusaString
 * splits it into a resource key and an optional quoted fallback, and getIdentifierString looks the
 * key up among the app's string resources. A separate expression attribute is stored through
 * onSetStringAttribute and carried across clones.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.u_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MedusaTextNode extends u_2 {
    public String expression;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new MedusaTextNode();
    }


    /**
     * Looks the name up in the app's own package; getIdentifier returns 0 for an unknown name, so
     * a missing resource and an empty one both yield "".
     */
    public final String getIdentifierString(Context context, String key) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(key, "string", context.getPackageName());
        if (id > 0) {
            String result = resources.getString(id);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return "";
    }

    /**
     * Expects a whole token as matched in onBeforeMeasure. Example: "$medusa{title_key,'Hello'}"
     * loses the prefix and outer braces, giving "title_key,'Hello'"; the comma splits off key
     * "title_key", and the trimmed rest "'Hello'" has its first and last characters cut to
     * "Hello". The resource text wins, else "Hello", else the key itself when no fallback is
     * given.
     */
    public final String getMedusaString(Context context, String value) {
        value = value.replace("$medusa", "");
        value = value.substring(1, value.length() - 1);
        int spaceIndex = value.indexOf(",");
        String medusaKey = value;
        String medusaInverseColor = "";
        // A comma at index 0 counts as no comma, so the whole text stays the key.
        if (spaceIndex > 0) {
            medusaKey = value.substring(0, spaceIndex);
            value = value.substring(spaceIndex + 1, value.length()).trim();
            if (value.length() >= 2) {
                medusaInverseColor = value.substring(1, value.length() - 1);
            }
        }

        String txt = getIdentifierString(context, medusaKey);
        if (!TextUtils.isEmpty(txt)) {
            return txt;
        }

        if (TextUtils.isEmpty(medusaInverseColor)) {
            return medusaKey;
        }

        return medusaInverseColor;
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onBeforeMeasure(TextView textView) {
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text) && text.toString().contains("$medusa")) {
            String rawText = text.toString();
            String regEx = "\\$medusa\\{.*?\\}";
            String target = rawText;

            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(target);

            // Matching runs over the unmodified text while replacements go into rawText;
            // String.replace swaps every copy of a token at once, so later identical matches
            // change nothing.
            while (m.find()) {
                String match = m.group();
                rawText = rawText.replace(match, getMedusaString(getDXRuntimeContext().e(), match));
            }

            // Stored before super.onBeforeMeasure so the base measures the resolved text.
            setText(rawText);
        }
        super.onBeforeMeasure(textView);
    }


    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Copies only from another MedusaTextNode; for any other node it returns without calling
        // super, so no base state is copied either.
        if (node == null || !(node instanceof MedusaTextNode)) {
            return;
        }
        super.onClone(node, recursive);
        MedusaTextNode source = (MedusaTextNode) node;
        this.expression = source.expression;
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int maxWidth, int maxHeight) {
        super.onMeasure(maxWidth, maxHeight);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        // One fixed attribute id is kept in expression; every other string attribute goes to the
        // base class.
        if (attrId == -322196791976940607L) {
            this.expression = value;
        } else {

            super.onSetStringAttribute(attrId, value);
        }
    }


    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new MedusaTextNode();
        }
    }
}
