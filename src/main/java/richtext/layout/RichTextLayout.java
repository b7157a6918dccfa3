/*
 * Measures, lays out and draws styled text on an Android canvas, taking its content either from a
 * RichText node list or from a plain CharSequence. measure() runs the pipeline: applyPaintStyle
 * configures the TextPaint and pulls in the rendered text, width comes from the MeasureSpec,
 * createLayout builds or reuses a StaticLayout, truncateText replaces overflow past maxLines with
 * ellipsisText, and then the height, vertical offset and per-line spans (applyLineSpans) are
 * computed. draw() paints the resulting layout, so measure must run before draw or
 * getOffsetForPosition. layout, renderedText, cachedPaddingTop/Bottom, extraSpacing and
 * needsRelayout are shared between these calls; setters that change widths or line limits raise
 * needsRelayout so the next measure rebuilds the layout.
 */
package richtext.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.android.pelrito.view.richtext.node.RichText;
import com.taobao.android.pelrito.view.richtext.node.RichTextNode;
import com.taobao.android.pelrito.view.richtext.node.a_2;
import com.taobao.android.pelrito.view.richtext.node.b_2;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import richtext.span.LineSpan;
import richtext.span.LineSpanSimple;

/**
 * Holds both the caller's configuration (public fields and setters) and the state derived by
 * measure, so fields written here are read back by later measure and draw calls.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal", "CanBeFinal"})
public class RichTextLayout {

  // Pixel size returned by measure, including padding and inset on both axes.
  public static class MeasuredSize {
    public int width;
    public int height;

    public MeasuredSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }
  }

  // Text of the last measure pass after truncation, ellipsis and line spans; when it is not
  // rebuilt, measure reuses it as the text to lay out.
  public CharSequence renderedText;

  // Current StaticLayout; null until measure first finds a non-zero width and non-empty text.
  public Layout layout;

  public Context context;

  public CharSequence text;

  // draw overwrites this with paddingLeft on every call.
  public float textOffsetX;

  // Written by measure through computeVerticalOffset and used by draw to center the layout
  // vertically.
  public float textOffsetY;

  public float letterSpacing;

  public TextPaint textPaint;

  public Paint backgroundPaint;

  public Layout.Alignment alignment;

  public TextUtils.TruncateAt ellipsize;

  // 0 adds no line spans, 1 uses LineSpan with half the added spacing, 2 aligns inline nodes to
  // the line bottom; see applyLineSpans.
  public int verticalAlign;

  // Mapped by resolveAlignment: 1 centers, 2 uses the opposite side, and any other value uses the
  // normal side, with sides mirrored for RTL.
  public int alignmentCode;

  // Mapped by resolveEllipsize: 1 start, 2 middle, 3 end, any other value gives no ellipsis.
  public int ellipsizeMode;

  public String fontAssetPath;

  // Applied to the paint only when it is zero or greater.
  public int textSize = 32;

  public int textColor = Color.BLACK;

  public boolean bold = false;

  public boolean italic = false;

  // Only the value 1 turns underlining on.
  public int underline;

  public int backgroundColor = 0;

  // Space added on every side, so width and height each grow by twice this value.
  public int inset = 0;

  public int drawState;

  public int trailingInset;

  public int layoutDirection;

  public int extraOffset = 0;

  // A negative value means unset; when it is zero or greater, createLayout derives extraSpacing
  // from it.
  public float lineSpacing = -1;

  // Passed to StaticLayout as the spacing add; recomputed only by createLayout calls with enrich
  // set.
  public float extraSpacing = 0;

  public boolean includeFontPad = true;

  // When positive, applyPaintStyle wraps the whole text in a first-line leading margin of this
  // many pixels.
  public int indent;

  public int paddingTop;

  public int paddingRight;

  public int paddingBottom;

  public int paddingLeft;

  // Top padding plus any extra space from fixedHeight; it and cachedPaddingBottom are recomputed
  // only when createLayout runs with enrich set.
  public int cachedPaddingTop;

  public int cachedPaddingBottom;

  public int maxWidth = Integer.MAX_VALUE;

  public int maxHeight = Integer.MAX_VALUE;

  // Layouts with more lines than this are cut by truncateText.
  public int maxLines = 1;

  // A line height in pixels; when at least the font's line height, createLayout splits the extra
  // between top and bottom padding.
  public float fixedHeight = -1;

  // Forces measure to rebuild the layout once, even when its width would still fit.
  public boolean needsRelayout = false;

  public RichText richText;

  public CharSequence ellipsisText = "…";

  // Line count before truncation, so callers can tell whether text was cut.
  public int measuredLineCount = 0;

  public int shadowColor = 0;

  public float shadowDx;

  public float shadowDy;

  public float shadowRadius;

  public int strikeThrough;

  public int highlightColor;

  public Integer spanColor;

  public List<RoundRectBackground> backgroundRects;

  // Clearing text lets measure see new content (textReset) and rebuild the layout instead of
  // reusing renderedText.
  public void setRichText(RichText richText) {
    this.text = null;
    this.richText = richText;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  public void setShadowDx(float shadowDx) {
    this.shadowDx = shadowDx;
  }

  public void setShadowDy(float shadowDy) {
    this.shadowDy = shadowDy;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
  }

  public void setHighlightColor(int highlightColor) {
    this.highlightColor = highlightColor;
  }

  public void setStrikeThrough(int strikeThrough) {
    this.strikeThrough = strikeThrough;
  }

  // Returns spans of the given type, answering from ellipsisText when end ellipsizing is on and
  // the range lies in the trailing ellipsis part of renderedText, and from freshly rendered
  // richText otherwise.
  @Nullable
  public <T> T[] getSpans(int start, int end,
      Class<T> type) {
    if (richText == null) {
      return null;
    }
    // For example, with renderedText of length 20 and a one-character ellipsis, a range starting
    // at 19 or later and ending by 20 maps to the ellipsis spans.
    if (ellipsisText instanceof Spannable
        && renderedText != null
        && ellipsizeMode == 3
        && start >= renderedText.length() - ellipsisText.length()
        && end <= renderedText.length()) {
      return  ((Spannable) ellipsisText).getSpans(0, ellipsisText.length(), type);
    }
    CharSequence spannedText = richText.renderText();
    if (!(spannedText instanceof Spannable)) {
      return null;
    }
    return ((Spannable) spannedText).getSpans(start, end, type);
  }

  /**
   * @return the text offset nearest to the given point, or -1 without a layout
   */
  public int getOffsetForPosition(float x, float y) {
    // Converts a view point to a character offset: the point is moved into layout coordinates,
    // then the offset is nudged one step and clamped to its line.
    int pointX = (int) x;
    int pointY = (int) y;
    if (layout == null) {
      return -1;
    }
    int horizontal = pointX - paddingLeft;
    // Only paddingLeft and cachedPaddingTop are subtracted; the inset and textOffsetY are not.
    int line = layout.getLineForVertical(pointY - cachedPaddingTop);
    int offset = layout.getOffsetForHorizontal(line, horizontal);
    // Steps forward when the found character starts left of the point, otherwise steps back.
    if (layout.getPrimaryHorizontal(offset) < horizontal) {
      offset++;
    } else {
      offset--;
    }
    int lineStart = layout.getLineStart(line);
    int lineEnd = layout.getLineEnd(line);
    // Clamping keeps the adjusted offset on the line that was hit, e.g. a step back from offset 10
    // on a line starting at 10 returns 10.
    if (offset < lineStart) {
      offset = lineStart;
    } else if (offset > lineEnd) {
      offset = lineEnd;
    }
    return offset;
  }

  // ── Getters & Setters ────────────────────────────────────────────────────


  public RichTextLayout() {

  }

  public int getAlignmentCode() {
    return alignmentCode;
  }

  public void setAlignmentCode(int alignmentCode) {
    this.alignmentCode = alignmentCode;
  }

  public int getEllipsizeMode() {
    return ellipsizeMode;
  }

  public void setEllipsizeMode(int ellipsizeMode) {
    this.ellipsizeMode = ellipsizeMode;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public void setSpanColor(Integer spanColor) {
    this.spanColor = spanColor;
  }

  @Nullable
  public String getFontAssetPath() {
    return fontAssetPath;
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public boolean isBold() {
    return bold;
  }

  public void setBold(boolean bold) {
    this.bold = bold;
  }

  public boolean isItalic() {
    return italic;
  }

  public void setItalic(boolean italic) {
    this.italic = italic;
  }

  public void setUnderline(int underline) {
    this.underline = underline;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getDrawState() {
    return drawState;
  }

  public int getTrailingInset() {
    return trailingInset;
  }

  public void setTrailingInset(int trailingInset) {
    this.trailingInset = trailingInset;
  }

  public void setLayoutDirection(int layoutDirection) {
    this.layoutDirection = layoutDirection;
  }

  public int getLayoutDirection() {
    return layoutDirection;
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public int getTextSize() {
    return textSize;
  }

  public int getUnderline() {
    return underline;
  }

  public int getExtraOffset() {
    return extraOffset;
  }

  public void setExtraOffset(int extraOffset) {
    this.extraOffset = extraOffset;
  }

  @SuppressWarnings("unused")
  public void setLineSpacing(float lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  public float getLineSpacing() {
    return lineSpacing;
  }

  public void setVerticalAlign(int verticalAlign) {
    this.verticalAlign = verticalAlign;
  }

  public int getVerticalAlign() {
    return verticalAlign;
  }

  public int getInset() {
    return inset;
  }

  // Negative insets are stored as 0.
  public void setInset(int inset) {
    this.inset = Math.max(inset, 0);
  }

  public TextUtils.TruncateAt getEllipsize() {
    return ellipsize;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public void setFontAssetPath(String fontAssetPath) {
    this.fontAssetPath = fontAssetPath;
  }

  public Layout getLayout() {
    return layout;
  }

  public void setLayout(Layout layout) {
    this.layout = layout;
  }

  public int getIndent() {
    return indent;
  }

  public void setIndent(int indent) {
    this.indent = indent;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public int getPaddingRight() {
    return paddingRight;
  }

  public int getPaddingBottom() {
    return paddingBottom;
  }

  public void setPaddingBottom(int paddingBottom) {
    this.paddingBottom = paddingBottom;
  }

  // Left and right padding change the room for text, so the layout is rebuilt on the next measure.
  public void setPaddingLeft(int paddingLeft) {
    this.paddingLeft = paddingLeft;
    needsRelayout = true;
  }

  public void setPaddingRight(int paddingRight) {
    this.paddingRight = paddingRight;
    needsRelayout = true;
  }

  // Top and bottom padding reach cachedPaddingTop/Bottom only the next time createLayout runs with
  // enrich set.
  public void setPaddingTop(int paddingTop) {
    this.paddingTop = paddingTop;
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    this.needsRelayout = true;
  }

  public int getMaxLines() {
    return maxLines;
  }

  public void setMaxLines(int maxLines) {
    this.maxLines = maxLines;
    this.needsRelayout = true;
  }

  public float getFixedHeight() {
    return fixedHeight;
  }

  public void setFixedHeight(float fixedHeight) {
    this.fixedHeight = fixedHeight;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    this.needsRelayout = true;
  }

  public RichText getRichText() {
    return richText;
  }

  public void setEllipsisText(CharSequence ellipsisText) {
    this.ellipsisText = ellipsisText;
    this.needsRelayout = true;
  }

  public int getMeasuredLineCount() {
    return measuredLineCount;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public float getShadowDx() {
    return shadowDx;
  }

  public float getShadowDy() {
    return shadowDy;
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  public int getHighlightColor() {
    return highlightColor;
  }

  public int getStrikeThrough() {
    return strikeThrough;
  }

  public int getSpanColor() {
    return spanColor;
  }

  public float getTextOffsetX() {
    return textOffsetX;
  }

  public void setTextOffsetX(float textOffsetX) {
    this.textOffsetX = textOffsetX;
  }

  public float getTextOffsetY() {
    return textOffsetY;
  }

  public void setTextOffsetY(float textOffsetY) {
    this.textOffsetY = textOffsetY;
  }

  public void setLetterSpacing(float letterSpacing) {
    this.letterSpacing = letterSpacing;
    this.needsRelayout = true;
  }

  public float getLetterSpacing() {
    return letterSpacing;
  }

  public CharSequence getText() {
    return text;
  }

  public class PlaceholderF {

  }

  // A font asset path takes precedence over bold and italic and needs a context to be set; without
  // a path, the default typeface of the matching style is used.
  public final Typeface createTypeface() {
    if (fontAssetPath != null) {
      return Typeface.createFromAsset(getContext().getAssets(), fontAssetPath);
    }
    Typeface typeface;
    if (bold && italic) {
      typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
    } else if (bold) {
      typeface = Typeface.defaultFromStyle(Typeface.BOLD);
    } else if (italic) {
      typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
    } else {
      typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }
    return typeface;
  }

  public class PlaceholderE {

  }

  public class PlaceholderD {

  }

  public class PlaceholderC {

  }

  public class PlaceholderB {

  }

  // Rounded rectangle painted with the outer instance's backgroundPaint, which applyPaintStyle
  // creates.
  public class RoundRectBackground {
    public int color;
    public float rx;
    public float ry;
    public RectF rect;
    public Paint.Style style;
    public float strokeWidth;

    public RoundRectBackground(RectF rect, int color, float rx, float ry, Paint.Style style,
        float strokeWidth) {
      this.color = color;
      this.rect = rect;
      this.rx = rx;
      this.ry = ry;
      this.style = style;
      this.strokeWidth = strokeWidth;
    }

    /**
     * Sets color, style and stroke width on each call because the paint is shared between all
     * instances.
     */
    public void drawBackground(Canvas canvas) {
      backgroundPaint.setColor(this.color);
      backgroundPaint.setStyle(this.style);
      backgroundPaint.setStrokeWidth(this.strokeWidth);
      canvas.drawRoundRect(this.rect,
          this.rx, this.ry, backgroundPaint);
    }
  }

  // Brings text up to date from richText and pushes every style field onto the TextPaint; measure
  // calls it first on each pass.
  public final void applyPaintStyle() {
    if (richText != null) {
      CharSequence spannedText = richText.renderText();
      // Replaces text only when the rendered content differs, so an unchanged text keeps any
      // indent span added here earlier.
      if (!spannedText.equals(text)) {
        text = spannedText;
      }
    }
    // Returns before any paint is created when there is nothing to show.
    if (text == null) {
      return;
    }
    if (textPaint == null) {
      textPaint = new TextPaint();
    }
    if (backgroundPaint == null) {
      backgroundPaint = new Paint();
    }
    textPaint.setAntiAlias(true);
    if (textSize >= 0) {
      textPaint.setTextSize(textSize);
    }
    textPaint.setColor(textColor);
    textPaint.setTypeface(createTypeface());
    ellipsize = resolveEllipsize(ellipsizeMode);
    if (Build.VERSION.SDK_INT >= 17) {
      alignment = resolveAlignment(alignmentCode);
    }
    textPaint.bgColor = backgroundColor;
    // A shadow is applied only when both its radius and its color are non-zero.
    if (shadowRadius != 0 && shadowColor != 0) {
      textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }
    if (letterSpacing >= 0 && Build.VERSION.SDK_INT >= 21) {
      textPaint.setLetterSpacing(letterSpacing);
    }
    // The margin covers the whole text, and LeadingMarginSpan.Standard(indent, 0) indents only
    // each paragraph's first line.
    if (indent > 0) { // LeadMarginSpanStandard
      SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(text);
      spannable.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0,
          spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      text = spannable;
    }
    // Set on every call, so a value other than 1 turns the decoration off again.
    textPaint.setUnderlineText(underline == 1);
    textPaint.setStrikeThruText(strikeThrough == 1);
  }

  /**
   * @param widthSpec  widthSpec
   * @param heightSpec heightSpec
   * @return MeasuredSize
   */
  public MeasuredSize measure(int widthSpec, int heightSpec) {
    // Captured before applyPaintStyle fills text, to tell whether setRichText just supplied new
    // content.
    boolean textReset = text == null;
    applyPaintStyle();
    int measuredWidth;
    int measuredHeight;
    CharSequence currentText = text;
    int widthMode = View.MeasureSpec.getMode(widthSpec);
    // An exact width is used as-is; any other mode sizes to the text and is capped by the spec
    // size and maxWidth.
    if (widthMode == View.MeasureSpec.EXACTLY) {
      measuredWidth = View.MeasureSpec.getSize(widthSpec);
    } else {
      measuredWidth = View.MeasureSpec.getSize(widthSpec);
      if (currentText != null) {
        // For example, a desired width of 100.3 rounds up to 101, plus padding 8 and 8 and inset 4
        // on both sides gives 125, then min(125, spec 200, maxWidth) is 125.
        measuredWidth = Math.min(
            Math.min((int) Math.ceil(Layout.getDesiredWidth(currentText, 0, currentText.length(),
                textPaint)) + this
                .getPaddingLeft() + this.getPaddingRight() + inset * 2, measuredWidth), maxWidth);
      }
    }
    // A zero width or empty text skips layout, leaving any earlier layout untouched.
    if (measuredWidth != 0 && !TextUtils.isEmpty(currentText)) {
      int desiredWidth = measuredWidth - this.getPaddingLeft() - this.getPaddingRight() - inset * 2;
      // The layout is rebuilt when it is wider than the room left, when setRichText gave new
      // content, or after a setter set needsRelayout; a narrower layout is only
      // widened.
      boolean needCreate = layout == null;
      // A non-null renderedText means an earlier pass exists; combined with textReset, the old
      // layout holds stale content.
      if (renderedText != null && textReset) {
        needCreate = true;
      }
      if (layout == null) {
        layout = createLayout(desiredWidth, currentText, true);
      } else if (layout.getWidth() > desiredWidth || needCreate || needsRelayout) {
        layout = createLayout(desiredWidth, currentText, true);
        needsRelayout = false;
      } else if (layout.getWidth() < desiredWidth) {
        // A layout narrower than the available width is widened in place instead of rebuilt.
        layout.increaseWidthTo(desiredWidth);
      }
      // Recorded before truncation so it reflects the full text.
      measuredLineCount = layout.getLineCount();
      // Overflowing text is cut and laid out again with enrich off, which keeps the padding and
      // spacing computed for the full text.
      if (layout.getLineCount() > maxLines) {
        CharSequence truncatedString = truncateText(currentText);
        SpannableStringBuilder spannString = SpannableStringBuilder.valueOf(truncatedString);
        layout = createLayout(desiredWidth, spannString, false);
        currentText = spannString;
      } else if (renderedText != null) {
        currentText = renderedText;
      }
    }
    // Without a layout or text, the height is 0 but the computed width is still reported.
    if (layout == null || currentText == null) {
      return new MeasuredSize(measuredWidth, 0);
    }
    // cachedPaddingTop/Bottom already include padding and any fixedHeight extra.
    int calculatedLayoutHeight = layout.getHeight() + cachedPaddingBottom + cachedPaddingTop;
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    if (heightMode == View.MeasureSpec.EXACTLY) {
      measuredHeight = View.MeasureSpec.getSize(heightSpec);
    } else if (TextUtils.isEmpty(currentText)) {
      measuredHeight = 0;
    } else {
      // For example, a layout of 80 with paddings 10 and 10 and inset 4 gives 108, capped by the
      // spec size and maxHeight.
      measuredHeight =
          Math.min(Math.min(calculatedLayoutHeight + inset * 2, View.MeasureSpec.getSize(heightSpec)), maxHeight);
    }
    textOffsetY = computeVerticalOffset(measuredHeight, heightMode);
    // applyLineSpans may return a new text and rebuild the layout over it; when it returns null,
    // the spans were set on currentText itself.
    CharSequence currentLayoutText = applyLineSpans(currentText, measuredWidth);
    if (currentLayoutText != null) {
      renderedText = currentLayoutText;
    } else {
      renderedText = currentText;
    }
    return new MeasuredSize(measuredWidth, measuredHeight);
  }

  /**
   * @param result the result from measuring
   * @return a new text with the line spans applied, or null when they were set on result itself
   */
  @Nullable
  public final CharSequence applyLineSpans(CharSequence result, int measuredWidth) {
    // With verticalAlign 0, no line spans are added; only the offsets of a_2 nodes are set.
    boolean resolved = verticalAlign == 0;
    SpannableStringBuilder spannString = SpannableStringBuilder.valueOf(result);
    // The output is treated as end-ellipsized when it is shorter than text; its ellipsis tail is
    // then excluded from node spans.
    boolean ellipsized = spannString.length() < text.length() && ellipsize == TextUtils.TruncateAt.END;
    int ellipsisTextLength = ellipsized ? ellipsisText.length() : 0;
    int renderedTextLength = spannString.length() - ellipsisTextLength;
    int lineHeight;
    int baseline;
    int startOffset = 0;
    int currentLine = 0;
    // Walks the nodes in order; startOffset is the running sum of node text lengths, used to map
    // each node to layout lines.
    for (int i = 0; i < richText.size(); i++) {
      currentLine = layout.getLineForOffset(startOffset);

      int lineTop;
      int lineBottom;
      RichTextNode node = richText.get(i);
      // b_2 nodes get one span per line they cover.
      if (node instanceof b_2 && !resolved) {
        if (startOffset >= renderedTextLength) {
          break;
        }
        int nodeLength = startOffset + node.getText().length();
        int endOffset = Math.min(nodeLength, renderedTextLength);
        // endOffset - 1 is the node's last character, so the line where the node ends is found,
        // not the next one.
        int endLineIndex = layout.getLineForOffset(endOffset - 1);
        for (int j = currentLine; j <= endLineIndex; j++) {
          // Both values are relative to the baseline, e.g. top 0, baseline 30 and bottom 38 give
          // -30 and 8.
          lineHeight = layout.getLineTop(j) - layout.getLineBaseline(j);
          baseline = layout.getLineBottom(j) - layout.getLineBaseline(j);
          // On the last line, the layout's added spacing is added to the below-baseline extent.
          if (j == layout.getLineCount() - 1) {
            baseline += layout.getSpacingAdd();
          }
          lineTop = lineHeight;
          lineBottom = baseline;
          Object span = (verticalAlign == 1) ? new LineSpan(lineTop,
              lineBottom, (int) layout.getSpacingAdd() / 2) : new LineSpanSimple(lineTop,
              lineBottom);
          // Each span covers only the overlap of the node's range and line j.
          spannString.setSpan(span,
              Math.max(startOffset, layout.getLineStart(j)),
              Math.min(endOffset, layout.getLineEnd(j)),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
          );
        }
      }

      // For a_2 nodes, a vertical offset is computed from the current line's height and q(), and
      // its negation is passed to z().
      if (node instanceof a_2) {
        a_2 imageNode = (a_2) node;
        int inlineSpacing = 0;
        int lineHeightRange = layout.getLineBottom(currentLine) - layout.getLineTop(currentLine);
        if (verticalAlign == 1) {
          inlineSpacing = ((lineHeightRange - imageNode.q()) >> 1)
              + (int) (layout.getSpacingAdd() / 2);
          if (currentLine == layout.getLineCount() - 1) {
            inlineSpacing -= layout.getSpacingAdd() / 2;
          }
        }
        if (verticalAlign == 2) {
          inlineSpacing = lineHeightRange - imageNode.q();
        }
        if (verticalAlign == 0) {
          inlineSpacing = (int) layout.getSpacingAdd();
        }
        imageNode.z(-inlineSpacing);
      }
      startOffset += node.getText().length();
    }
    // The ellipsis tail gets its own span using the last line's metrics plus the added spacing.
    if (ellipsized && !resolved) {
      int remainingLineIndex = layout.getLineCount() - 1;
      lineHeight = layout.getLineTop(remainingLineIndex) - layout.getLineBaseline(remainingLineIndex);
      baseline = (layout.getLineBottom(remainingLineIndex) - layout.getLineBaseline(remainingLineIndex)) + (int) layout.getSpacingAdd();
      Object span = (verticalAlign == 1) ? new LineSpan(lineHeight,
          baseline, (int) layout.getSpacingAdd() / 2) : new LineSpanSimple(lineHeight,
          baseline);
      spannString.setSpan(span,
          Math.max(spannString.length() - ellipsisText.length(), 0),
          spannString.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      );
    }
    // SpannableStringBuilder.valueOf copies any other text, so the spans live on the copy; the
    // layout is rebuilt over it and the copy is returned.
    if (!(result instanceof SpannableStringBuilder)) {
      layout = createLayout(measuredWidth - getPaddingLeft() - getPaddingRight() - inset * 2, spannString, false);
      return spannString;
    }
    return null;
  }

  /**
   * @param canvas canvas
   */
  public void draw(Canvas canvas) {
    // The text is drawn at the padding and inset corner, moved down by the centering offset.
    textOffsetX = getPaddingLeft();
    canvas.save();
    canvas.translate(textOffsetX + inset, textOffsetY + cachedPaddingTop + inset);
    if (layout != null) {
      layout.draw(canvas);
    }
    canvas.restore();
  }

  /**
   * @param text text to cut down to the max line count
   * @return truncated
   */
  public final CharSequence truncateText(CharSequence text) {
    // lineEnd is the end offset of the last line allowed by maxLines, the cut point when no
    // ellipsis is fitted.
    int lineEnd = layout.getLineEnd(maxLines - 1);
    CharSequence truncated;
    try {
      // Only end ellipsizing fits ellipsisText into the last line; other modes, and
      // single-character text, are cut at lineEnd.
      if (ellipsize != null && ellipsize == TextUtils.TruncateAt.END && text.length() != 1) {
        float etw;
        // A spannable ellipsis is measured with its spans, because they can change its width.
        if (ellipsisText instanceof Spannable) {
          CharSequence ellipsis = ellipsisText;
          etw = Layout.getDesiredWidth(ellipsis, 0, ellipsis.length(), textPaint);
        } else {
          CharSequence ellipsis = ellipsisText;
          etw = textPaint.measureText(ellipsis, 0, ellipsis.length());
        }
        // A kept prefix must leave the last line narrower than this for the ellipsis to fit.
        float maxWidth = layout.getWidth() - etw;
        int lineStart = layout.getLineStart(maxLines - 1);
        // Nodes are scanned from last to first; modifiedTextLength tracks the end offset of the
        // current node in the origin text.
        Iterator descendingIterator = richText.descendingIterator();
        int modifiedTextLength = richText.originText().length();
        TextPaint textPaint = new TextPaint();
        if (Build.VERSION.SDK_INT >= 21) {
          textPaint.setLetterSpacing(this.textPaint.getLetterSpacing());
        }
        // Starts from the last allowed line's width, from which the widths of removed characters
        // are subtracted.
        float remainingWidth = Math.min(Math.max(0, layout.getLineWidth(maxLines - 1)), layout.getWidth());
        int currentStart = 0;
        b_2 lastTextNode = null;
        while (descendingIterator.hasNext()) {
          RichTextNode node = (RichTextNode) descendingIterator.next();
          // The node's start, clamped to the start of the last allowed line.
          int prevLength = Math.max(modifiedTextLength - node.getText().length(), lineStart);
          int endPosition;
          // Nodes that begin after the last allowed line are dropped whole; the node crossing that
          // line is cut at lineEnd.
          if (modifiedTextLength > lineEnd) {
            int limitLineNoFromEnd = layout.getLineForOffset(modifiedTextLength);
            int nextLineNoFromEnd = layout.getLineForOffset(modifiedTextLength - node.getText().length());
            if (limitLineNoFromEnd <= maxLines - 1 || !descendingIterator.hasNext() || nextLineNoFromEnd <= maxLines - 1) {
              if (node instanceof a_2) {
                continue;
              }
              endPosition = lineEnd;
            } else {
              modifiedTextLength -= node.getText().length();
              continue;
            }
          } else {
            endPosition = modifiedTextLength;
          }
          if (prevLength < lineStart) {
            break;
          }
          if (node instanceof b_2) {
            lastTextNode = (b_2) node;
            // The measuring paint takes X() as its size, or textSize when X() returns 0.
            textPaint.setTextSize(lastTextNode.X() == 0 ? textSize : lastTextNode.X());

            // skip trailing spaces of the node
            boolean trailingSpace = text.charAt(--endPosition) == ' ';
            // For example, node text "ab  " ending at 4 walks back over both spaces, and the
            // increment below sets the end to 2.
            for (; endPosition >= prevLength && text.charAt(endPosition) == ' ' && trailingSpace; endPosition--) {
            }
            endPosition++;

            // Scans backward for the first cut index i whose removal from i to the end brings the
            // width under maxWidth.
            int i = endPosition - 1;
            float candidateWidth = remainingWidth;
            boolean found;
            while(true) {
              if (i < prevLength) {
                found = false;
                break;
              }

              // Width left after dropping characters i to endPosition.
              candidateWidth = remainingWidth - textPaint.measureText(text, i, endPosition);
              if (!(candidateWidth < maxWidth)) {
                --i;
                continue;
              }
              // keep surrogate-pair emoji whole
              if (!isMiscSymbol(text.charAt(i))
                  && i - 1 >= prevLength
                  && containsEmoji(text.subSequence(i - 1, i + 1).toString())) {
                --i;
              }
              // Characters from currentStart on are replaced by the ellipsis.
              currentStart = i;
              found = true;
              break;
            }
            if (found) {
              break;
            }
            // No cut point in this node: its whole width is removed and the scan moves to the
            // previous node.
            remainingWidth = candidateWidth;
          } else if (node instanceof a_2) {
            // a_2 nodes are removed whole, reducing the width by w().
            remainingWidth -= ((a_2) node).w();
            if (remainingWidth < maxWidth) {
              currentStart = endPosition - node.getText().length();
              break;
            }
          }
          modifiedTextLength -= node.getText().length();
        }
        // When no cut point is found, the whole last allowed line is replaced.
        if (currentStart == 0) {
          currentStart = lineStart;
        }

        CharSequence ellipsis = ellipsisText;
        // A plain ellipsis takes the W() color of the text node the scan stopped at, when that
        // color is non-null.
        if (!(ellipsisText instanceof Spannable) && lastTextNode != null && lastTextNode.W() != null) {
          ellipsis = new SpannableString(ellipsisText);
          ((Spannable)ellipsis).setSpan(new ForegroundColorSpan(lastTextNode.W()), 0, ellipsisText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        truncated = TextUtils.concat(text.subSequence(0, currentStart), ellipsis);
        return truncated;
      } else {
        truncated = text.subSequence(0, lineEnd);
      }
    } catch (Exception excp) {
      // Any failure while fitting the ellipsis falls back to a plain cut at lineEnd.
      truncated = text.subSequence(0, lineEnd);
      excp.printStackTrace();
    }
    return truncated;
  }

  // Reports whether any part of the string matches the pattern; truncateText uses it on
  // two-character windows.
  public final boolean containsEmoji(String text) {
    Pattern pattern = Pattern.compile(
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]");
    Matcher matcher = pattern.matcher(text);
    return matcher.find();
  }

  // True only for characters from 0x2600 to 0x27FF inclusive.
  public final boolean isMiscSymbol(char ch) {
    return (ch >= 0x2600 && ch <= 0x27FF);
  }

  // Builds a StaticLayout at the given width; with enrich set, it also recomputes
  // cachedPaddingTop/Bottom, extraSpacing and includeFontPad, while enrich off reuses the last
  // values.
  public final Layout createLayout(int availableWidth, CharSequence workingText, boolean enrich) {
    // A negative width, e.g. from large padding, is clamped to 0.
    if (availableWidth < 0) {
      availableWidth = 0;
    }
    final boolean spacingMulAndAdd = lineSpacing >= 0;
    float textHeight = textSize;
    float lineHeight = textPaint.descent() - textPaint.ascent();
    // fixedHeight takes effect only when it is at least the font's ascent-to-descent height.
    final boolean headPaddingNeeded = (fixedHeight >= lineHeight);
    if (enrich) {
      cachedPaddingTop = this.getPaddingTop();
      cachedPaddingBottom = this.getPaddingBottom();
      if (spacingMulAndAdd && !headPaddingNeeded) {
        // For example, with textSize 32 and a line height of 37.5, the font padding is 5.5, so a
        // lineSpacing of 10 adds 4.5.
        this.extraSpacing = lineSpacing - (lineHeight - textHeight);
        this.extraSpacing = Math.max(this.extraSpacing, 0);
        this.includeFontPad = false;
      }
      if (headPaddingNeeded) {
        // Distribute the extra height of the fixed line height on top and bottom.
        float fontPadding = lineHeight - textHeight;
        // For example, fixedHeight 60 and line height 37.5 with padding 5.5 give 8 on top and 14
        // below, so extraSpacing is 22 plus any lineSpacing.
        int extraHeightTop = Math.max((int) ((fixedHeight - lineHeight - fontPadding) / 2), 0);
        int extraHeightBottom = Math.max((int) ((fixedHeight - lineHeight + fontPadding) / 2), 0);
        this.cachedPaddingTop = this.getPaddingTop() + extraHeightTop;
        this.cachedPaddingBottom = this.getPaddingBottom() + extraHeightBottom;
        // If neither condition holds, extraSpacing and includeFontPad keep their values from an
        // earlier enrich call.
        if (spacingMulAndAdd) {
          this.extraSpacing = extraHeightBottom + extraHeightTop + lineSpacing;
        } else {
          this.extraSpacing = extraHeightBottom + extraHeightTop;
        }
        this.includeFontPad = false;
      }
    }
    return new StaticLayout(
        workingText,
        textPaint,
        availableWidth, alignment, 1.0F, this.extraSpacing, this.includeFontPad);
  }

  // Maps alignmentCode to a Layout.Alignment: 1 is centered in both directions, and the other
  // cases swap normal and opposite under RTL.
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public Layout.Alignment resolveAlignment(int gravity) {

    if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      switch (gravity) {
        case 1:
          return Layout.Alignment.ALIGN_CENTER;
        case 2:
          return Layout.Alignment.ALIGN_NORMAL;
        default:
          return Layout.Alignment.ALIGN_OPPOSITE;
      }
    }
    switch (gravity) {
      case 1:
        return Layout.Alignment.ALIGN_CENTER;
      case 2:
        return Layout.Alignment.ALIGN_OPPOSITE;
      default:
        return Layout.Alignment.ALIGN_NORMAL;
    }
  }

  // Values outside 1 to 3 return null, so truncateText cuts at the line end without an ellipsis.
  public final TextUtils.TruncateAt resolveEllipsize(int ellipsis) {
    switch (ellipsis) {
      case 1:
        return TextUtils.TruncateAt.START;
      case 2:
        return TextUtils.TruncateAt.MIDDLE;
      case 3:
        return TextUtils.TruncateAt.END;
    }
    return null;
  }

  // Returns the top offset that centers the layout inside the content box; non-exact heights,
  // empty layouts and empty boxes get 0.
  public final float computeVerticalOffset(int measuredHeight, int heightMode) {
    int calculatedLayoutHeight = (layout != null) ? layout.getHeight() : 0;
    // For example, a height of 100 with paddings 10 and 10 and inset 5 leaves 70; a layout of 40
    // is then offset by 15.
    int containerHeight = measuredHeight - cachedPaddingTop - cachedPaddingBottom - inset * 2;
    float offset = 0;
    // Only an exact height centers a smaller layout vertically.
    if (heightMode != View.MeasureSpec.EXACTLY) {
      return 0;
    }
    if (calculatedLayoutHeight <= 0 || containerHeight <= 0) {
      return offset;
    }
    if (calculatedLayoutHeight < containerHeight) {
      offset = (containerHeight - calculatedLayoutHeight) >> 1; // center
    }
    return offset;
  }

}
