/*
 * Builds a TextBox for a TextElement. It sets the model and view, then applies the shared layout,
 * background and padding. Next it copies text styling from the model, using defaults for unset
 * values, and applies the shadow last. Sizes go through StyleParser.toPixel and are passed to the
 * view as raw pixels, so Android does no further scaling.
 */
package zebra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.ariver.zebra.widget.TextBox;

import zebra.color.ColorParser;
import zebra.element.TextElement;
import zebra.style.StyleParser;

public class TextViewBuilder extends ViewBuilder<TextElement> {

    @Override
    public View createView(Context context, TextElement model) {
        // setModel and setView must run before the apply calls, which read both fields.
        setModel(model);
        TextBox textView = new TextBox(context);
        setView(textView);
        applyLayoutParams(context);
        applyBackground(context);
        applyPadding(context);
        String text = model.getText();
        // A null text leaves the TextBox with whatever text it starts with.
        if (text != null) {
            textView.setText(text);
        }
        String textColor = model.getTextColor();
        if (textColor != null) {
            // Text with no color given is black.
            textView.setTextColor(ColorParser.parseColor(textColor));
        } else {
            textView.setTextColor(Color.BLACK);
        }
        float textSize = model.getTextSize();
        // -1 means unset and becomes 12 before conversion; 0 and other values pass through as
        // given.
        if (textSize == -1) {
            textSize = 12;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleParser.toPixel(context, textSize));
        int maxLines = model.getMaxLines();
        // Zero or negative leaves lines unlimited and adds no ellipsis; a positive limit truncates
        // the overflow at the end.
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        float textStrokeWidth = model.getStrokeWidth();
        // Zero or negative widths set no stroke.
        if (textStrokeWidth > 0) {
            textView.setStrokeWidth(StyleParser.toPixel(context, textStrokeWidth));
        }
        String textStrokeColor = model.getStrokeColor();
        if (textStrokeColor != null) {
            // Uses the two-argument parser with white as its fallback, while the text color above
            // uses the one-argument form.
            textView.setStrokeColor(ColorParser.parseColor(textStrokeColor, Color.WHITE));
        }
        String textAlign = model.getTextAlign();
        // Unknown values leave gravity unchanged; "center" centres only horizontally.
        if (textAlign != null) {
            if ("center".equals(textAlign)) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if ("right".equals(textAlign)) {
                textView.setGravity(Gravity.RIGHT);
            } else if ("left".equals(textAlign)) {
                textView.setGravity(Gravity.LEFT);
            }
        }
        String fontWeight = model.getFontWeight();
        // Only "bold" and "normal" change the typeface; other weights are ignored.
        if (fontWeight != null) {
            if ("bold".equals(fontWeight)) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else if ("normal".equals(fontWeight)) {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
        applyShadow(context);
        return textView;
    }

}
