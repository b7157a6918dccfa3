// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RichText, the nodes of
// one rich text in order, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RichText {
    public final List<RichTextNode> nodes = new ArrayList<>();

    /** The nodes' texts one after another, with their spans. */
    public CharSequence renderText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (RichTextNode node : nodes) {
            builder.append(node.getText());
        }
        return builder;
    }

    public int size() { return nodes.size(); }
    public RichTextNode get(int index) { return nodes.get(index); }
    public Iterator<RichTextNode> descendingIterator() {
        List<RichTextNode> reversed = new ArrayList<>(nodes);
        java.util.Collections.reverse(reversed);
        return reversed.iterator();
    }

    /** The nodes' texts one after another, without spans. */
    public String originText() { return renderText().toString(); }
}
