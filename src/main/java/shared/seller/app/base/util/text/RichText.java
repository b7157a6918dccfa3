package shared.seller.app.base.util.text;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds a text from plain parts and emphasised values (values show in bold), then sets it on a
 * TextView. A null part adds nothing.
 */
public final class RichText {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private RichText() {
    }

    public static RichText of(CharSequence text) {
        return new RichText().append(text);
    }

    public RichText append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public RichText appendValue(CharSequence value) {
        if (value != null) {
            int start = builder.length();
            builder.append(value);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void into(TextView textView) {
        textView.setText(builder);
    }
}
