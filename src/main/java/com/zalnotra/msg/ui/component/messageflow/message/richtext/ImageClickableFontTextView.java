/*
 * Text view that makes each image in its text tappable. setText collects the ImageSpans of
 * Spannable text and lays a ClickableSpan over the same range as each one. The LinkMovementMethod
 * installed at construction routes taps to those spans. A tap reports the image span's source URL,
 * together with this view, to the listener set through setImageClickListener. Text that is not
 * Spannable is shown unchanged, with no click handling.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.msg.ui.component.messageflow.message.text.ClickableTextView;

public class ImageClickableFontTextView extends ClickableTextView {

    private OnImageClickListener mOnImageClickListener;

    public ImageClickableFontTextView(Context context) {
        this(context, null);
    }

    public ImageClickableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageClickableFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ClickableSpans receive no taps unless a movement method such as LinkMovementMethod is
        // set.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    /**
     * Spans are added to the Spannable passed in, not to a copy, and that same object is returned.
     */
    private CharSequence addClickableSpan(Spannable sp, ImageSpan[] spans) {
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                final ImageSpan span = spans[i];
                int start = sp.getSpanStart(span);
                int end = sp.getSpanEnd(span);

                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The listener is read when the tap happens, so a listener set after
                        // setText still receives it. With no listener, the tap is ignored.
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onImageClicked(ImageClickableFontTextView.this, span.getSource());
                        }
                    }
                };
                // The clickable range matches the image span's start and end exactly, so only the
                // image character reacts to a tap.
                sp.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        ImageSpan[] spans = fetchImageSpans(text);
        // Only Spannable text is given click spans. A SpannedString is not Spannable, so it
        // reaches super unchanged.
        text = text instanceof Spannable ? addClickableSpan((Spannable) text, spans) : text;
        super.setText(text, type);
    }

    private ImageSpan[] fetchImageSpans(CharSequence text) {
        if (text instanceof SpannedString) {
            SpannedString spanned = (SpannedString) text;
            return spanned.getSpans(0, text.length(), ImageSpan.class);
        } else if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            return spannable.getSpans(0, text.length(), ImageSpan.class);
        }
        return null;
    }

    public interface OnImageClickListener {

        void onImageClicked(View tv, String imageUrl);
    }

}
