/*
 * Extends Html.fromHtml parsing with a custom list-item tag: each closing tag appends a newline so
 * items end on separate lines, and other unknown tags add nothing. BlockSpan marks block ranges.
 * openBlock places a zero-width mark at the start of a new line, and applyBlockSpans later swaps
 * the last such mark for real spans covering the text written since.
 */
package app.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

    /**
     * BulletSpan with a 10-pixel gap between the bullet and the text.
     */
    public static final BulletSpan bulletSpan = new BulletSpan(10);
    public final Stack<BlockSpan> blockStack = new Stack<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names match case-insensitively; the opening tag adds nothing.
        if ("Laz-li".equalsIgnoreCase(tag)) {
            if (!opening) {
                output.append("\n");
                return;
            }
        }else {
            String sb = "Found an unsupported tag " + tag;
        }
    }
    public static abstract class BlockSpan {

        /**
         * 创建对应span
         */
        public abstract Object[] createSpans(Editable text, int block);

        public final void applyBlockSpans(Editable output, int length) {
            // Ending the block on a newline lets paragraph spans such as BulletSpan cover whole
            // lines.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            Object[] spans = createSpans(output, length);
            int end = output.length();
            // The last BlockSpan from getSpans is taken as the open block, and its start marks
            // where the new spans begin.
            BlockSpan block = findLastBlock(output);
            int start = output.getSpanStart(block);
            output.removeSpan(block);
            // An empty block gets no spans, but its marker is still removed.
            if (start != end) {
                for (Object span : spans) {
                    output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        public final BlockSpan findLastBlock(Spanned text) {
            BlockSpan[] spans = text.getSpans(0, text.length(), BlockSpan.class);
            if (spans.length == 0) {
                return null;
            }
            return spans[spans.length - 1];
        }

        public void openBlock(Editable output) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }
            int len = output.length();
            // SPAN_MARK_MARK keeps the zero-width marker at this offset while text is appended
            // after it.
            output.setSpan(this, len, len, Spanned.SPAN_MARK_MARK);
        }
    }
}
