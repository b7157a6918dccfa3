package com.taobao.android.dinamicx.view.richtext.node;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One piece of a rich text: its text and the spans that style it.
 */
public interface RichTextNode {
    @NonNull
    String getText();

    @NonNull
    List<Object> toSpans();

    /** With cached, the spans built last time are given back if there are any. */
    @NonNull
    List<Object> toSpans(boolean cached);
}
