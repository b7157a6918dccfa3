package spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;

/**
 * A clickable span whose click goes to the delegate set later; without one a click does nothing.
 * It leaves the text's look as it is.
 */
public class ClickSpanDelegateHolder extends ClickableSpan {
    private ClickSpanDelegate clickDelegate;

    public void setClickDelegate(ClickSpanDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickDelegate != null) {
            clickDelegate.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
    }
}
