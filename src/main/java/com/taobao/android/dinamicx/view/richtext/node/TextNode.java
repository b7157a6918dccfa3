/*
 * Holds one styled run of rich text and turns its settings into a list of Android span objects for
 * a rich-text view to apply. Values go in through the nested Builder, whose build copies every
 * field into a new node through the private constructor. toSpans calls buildSpans, which adds
 * style spans only for settings that are set and always adds four holder spans for tap, long
 * press, link tap and long tap. The list is stored in spanCache, and the listener setters change
 * delegates on the holders from the most recent build, building the spans first if none exist yet.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.view.richtext.ClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.LongClickSpanDelegate;
import com.taobao.android.dinamicx.view.richtext.span.CloneableUnderlineSpan;

import spans.ClickSpanDelegateHolder;
import spans.LongClickSpanDelegateHolder;
import spans.ShadowSpan;
import richtext.layout.FontRegistry;

import java.util.LinkedList;
import java.util.List;

/**
 * Plain text.
 */
public class TextNode
        implements RichTextNode {

    /**
     * Returned unchanged by getText; buildSpans never reads it, so the spans carry styling only
     * and the caller pairs them with this text.
     */
    private String                     text;
    private int                        textSize;
    /**
     * Boxed so null can mean "no colour set", which leaves out the ForegroundColorSpan; a colour
     * of 0 from withColor is still non-null and still yields a span.
     */
    private Integer                    color;
    private boolean                    bold;
    private boolean                    italic;
    private String                     linkData;
    private String                     longPressData;
    /**
     * These four holders are replaced on every buildSpans call, so they always point at the
     * holders in the latest span list, not at those in any list returned earlier.
     */
    private ClickSpanDelegateHolder    tapSpan;
    private LongClickSpanDelegateHolder longPressSpan;
    private ClickSpanDelegateHolder linkTapSpan;
    private LongClickSpanDelegateHolder longTapSpan;
    private Integer                    backgroundColor;
    private Integer                    lineColor;
    private int                        leftInset;
    private int                        rightInset;
    /**
     * Used as a flag: any non-zero value adds the span, so 1 and -1 both underline or strike
     * through.
     */
    private int                        underlined;
    private int                        gravity;
    private int                        strikethrough;
    private AssetManager               assetManager;
    private String                     fontName;
    private int underlineColor;

    /**
     * Set by the Builder or by the setters; the delegates made in buildSpans read these fields
     * when the click happens, not when the spans are built.
     */
    @Nullable
    private OnLinkTapListener  linkTapListener;
    @Nullable
    private OnLongPressListener longPressListener;
    @Nullable
    private OnTapListener tapListener;
    @Nullable
    private OnLongTapListener longTapListener;

    /**
     * Shadow settings only take effect together: buildSpans adds a ShadowSpan only when
     * shadowRadius is non-zero and shadowColor is non-null, so an offset alone does nothing.
     */
    private Integer shadowColor;
    private float    shadowDx;
    private float    shadowDy;
    private float    shadowRadius;

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * Null until the first build, which happens in toSpans or in any listener setter;
     * toSpans(true) reuses it and toSpans(false) replaces it.
     */
    private List<Object> spanCache;


    @Nullable
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    @Nullable
    public Integer getLineColor() {
        return lineColor;
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public String getFontName() {
        return fontName;
    }

    @Nullable
    public String getLinkData() {
        return linkData;
    }

    @Nullable
    public OnLinkTapListener getLinkTapListener() {
        return linkTapListener;
    }

    @Nullable
    public OnLongPressListener getLongPressListener() {
        return longPressListener;
    }

    /**
     * Returns the stored long-press string typed as Object; it is the same value passed to
     * onLongPress.
     */
    @Nullable
    public  Object getLongPressDataObject() {
        return longPressData;
    }

    @Nullable
    public Integer getShadowColor() {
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

    public int getGravity() {
        return gravity;
    }

    public int getStrikethrough() {
        return strikethrough;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    /**
     * Returns the raw int flag, not a boolean; non-zero means buildSpans adds an underline span.
     */
    public int isUnderlined() {
        return underlined;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    // Use Builder pattern to instantiate TextNode
    private TextNode() {
    }

    /**
     * Stores the listener first so that a fresh build, or the delegate below, sees the new value.
     */
    public void setLinkTapListener(@Nullable OnLinkTapListener linkTapListener) {
        this.linkTapListener = linkTapListener;
        // With no spans yet, buildSpans installs the link-tap delegate itself from the field set
        // above.
        if (spanCache == null) {
            spanCache = buildSpans();
        } else {
            // With spans already built, only the existing holder gets a new delegate, so a list
            // already handed to a view picks up the change without a rebuild.
            linkTapSpan.setClickDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(@NonNull final View widget) {
                    if (TextNode.this.linkTapListener != null) {
                        TextNode.this.linkTapListener.onLinkTap(linkData);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as setLinkTapListener: store first, then either build the spans or swap the
     * delegate on the current long-press holder.
     */
    public void setLongPressListener(@Nullable OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
        if (spanCache == null) {
            spanCache = buildSpans();
        } else {
            longPressSpan.setLongClickDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(@NonNull final View view) {
                    // Falls back to false when the listener is null, so the long press is reported
                    // as not handled; otherwise the listener's own return value is passed on.
                    return TextNode.this.longPressListener != null
                            && TextNode.this.longPressListener.onLongPress(longPressData);
                }
            });
        }
    }

    /**
     * Builds the spans first when none exist yet, because longTapSpan is only assigned inside
     * buildSpans.
     */
    public void setLongTapListener(@Nullable OnLongTapListener longTapListener) {
        this.longTapListener = longTapListener;
        if (spanCache == null) {
            spanCache = buildSpans();
        }
        // Unlike the two setters above, this runs after a first build too, so the delegate set by
        // buildSpans is replaced by this null-checking one.
        longTapSpan.setLongClickDelegate(new LongClickSpanDelegate() {
            @Override
            public boolean onLongClick(@NonNull final View view) {
                if (TextNode.this.longTapListener != null) {
                    TextNode.this.longTapListener.onLongTap();
                }
                // Returns true even when no listener is set, so a long tap on this span is always
                // reported as handled.
                return true;
            }
        });
    }

    /**
     * Builds the spans first when none exist yet, because tapSpan is only assigned inside
     * buildSpans.
     */
    public void setTapListener(@Nullable OnTapListener tapListener) {
        this.tapListener = tapListener;
        if (spanCache == null) {
            spanCache = buildSpans();
        }
        tapSpan.setClickDelegate(new ClickSpanDelegate() {
            @Override
            public void onClick(@NonNull final View widget) {
                if (TextNode.this.tapListener != null) {
                    TextNode.this.tapListener.onTap();
                }
            }
        });
    }


    @Override
    @NonNull
    public String getText() {
        return text;
    }

    @NonNull
    @Override
    public List<Object> toSpans() {
        return toSpans(false);
    }

    @NonNull
    @Override
    public List<Object> toSpans(boolean cached) {
        // The cache is used only when the caller asks for it and one exists; for example
        // toSpans(true) on a new node still builds, and toSpans() always builds and replaces the
        // holders.
        if (!cached || spanCache == null) {
            spanCache = buildSpans();
        }

        return spanCache;
    }


    /**
     * Style spans are added only for settings that are present, then the four holders, then the
     * shadow and font spans; a node with no styling still returns a list of exactly the four
     * holders.
     */
    private List<Object> buildSpans() {
        // Set up span attributes
        List<Object> spans = new LinkedList<>();

        // The second argument makes the size density-independent, so a textSize of 14 gives 14 dp;
        // zero or negative adds no size span and keeps the view's size.
        if (textSize > 0) {
            spans.add(new AbsoluteSizeSpan(textSize, true));
        }

        if (color != null) {
            spans.add(new ForegroundColorSpan(color));
        }

        // The underline colour is passed even when withUnderlineColor was never called, in which
        // case it is 0.
        if (underlined != 0) {
            spans.add(new CloneableUnderlineSpan(underlineColor));
        }

        if (strikethrough != 0) {
            spans.add(new StrikethroughSpan());
        }

        // Bold and italic are separate StyleSpans, so setting both adds two spans rather than one
        // BOLD_ITALIC span.
        if (bold) {
            spans.add(new StyleSpan(Typeface.BOLD));
        }

        if (italic) {
            spans.add(new StyleSpan(Typeface.ITALIC));
        }

        // Null means no background span; a colour set through the Builder is always non-null.
        if (backgroundColor != null) {
            spans.add(new BackgroundColorSpan(backgroundColor));
        }

        // Holder spans are always added so listeners can be attached later
        linkTapSpan = new ClickSpanDelegateHolder();
        longPressSpan = new LongClickSpanDelegateHolder();
        tapSpan = new ClickSpanDelegateHolder();
        longTapSpan = new LongClickSpanDelegateHolder();

        // All four holders are added in a fixed order right after the style spans, whatever
        // listeners are set.
        spans.add(linkTapSpan);
        spans.add(longPressSpan);
        spans.add(tapSpan);
        spans.add(longTapSpan);

        // These delegates call the listener fields directly; the setters replace them with
        // null-checking delegates when a listener is changed later.
        if (linkTapListener != null) {
            linkTapSpan.setClickDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(@NonNull final View widget) {
                    linkTapListener.onLinkTap(linkData);
                }
            });
        }

        if (longPressListener != null) {
            longPressSpan.setLongClickDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(@NonNull final View view) {
                    // The listener's boolean decides whether the long press counts as handled.
                    return longPressListener.onLongPress(longPressData);
                }
            });
        }

        if (tapListener != null) {
            tapSpan.setClickDelegate(new ClickSpanDelegate() {
                @Override
                public void onClick(@NonNull final View widget) {
                    tapListener.onTap();
                }
            });
        }

        if (longTapListener != null) {
            longTapSpan.setLongClickDelegate(new LongClickSpanDelegate() {
                @Override
                public boolean onLongClick(@NonNull final View view) {
                    longTapListener.onLongTap();
                    return true;
                }
            });
        }

        // Example: radius 2 with colour set adds the span even if dx and dy are 0; radius 0 with a
        // colour adds nothing.
        if (shadowRadius != 0 && shadowColor != null) {
            spans.add(new ShadowSpan(shadowRadius, shadowDx, shadowDy, shadowColor));
        }

        // Load typeface
        if (fontName != null && assetManager != null) {
            // TypefaceSpan takes a Typeface object only from API 28 on, so on older devices no
            // font span is added and the default font stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // createFromAsset runs on every build, before the registry is called, and its
                // result is passed to the registry with the font name.
                spans.add(new TypefaceSpan(FontRegistry.getInstance().obtainTypeface(fontName,Typeface.createFromAsset(assetManager, fontName))));
            }
        }

        return spans;
    }


    /**
     * Collects values with chained calls; each build call makes a new TextNode from the current
     * values, so one Builder can produce several nodes.
     */
    public static class Builder {
        private String     text;
        private int        textSize;
        private Integer    color;
        private boolean    bold;
        private boolean    italic;
        private String     linkData;
        private String     longPressData;
        private OnLinkTapListener linkTapListener;
        @Nullable
        private OnLongPressListener longPressListener;
        @Nullable
        private OnTapListener tapListener;
        @Nullable
        private OnLongTapListener longTapListener;
        private Integer    backgroundColor;
        private Integer    lineColor;
        private int        leftInset;
        private int        rightInset;
        private int        underlineColor;
        private int        underlined;
        private int        gravity;
        private int        strikethrough;
        private AssetManager assetManager;
        private String    fontName;

        private Integer shadowColor;
        private float    shadowDx;
        private float    shadowDy;
        private float    shadowRadius;


        /**
         * Text is the only required value; numeric fields start at 0 and boxed colours at null,
         * meaning "not set".
         */
        public Builder(@NonNull String text) {
            this.text = text;
            this.underlined = 0;
            this.strikethrough = 0;
        }

        /**
         * The new node has no span cache, so its spans are built on the first toSpans call or
         * listener setter.
         */
        @NonNull
        public TextNode build() {
            // Create TextNode through private constructor
            final TextNode textNode = new TextNode();

            textNode.text = text;
            textNode.textSize = textSize;
            textNode.color = color;
            textNode.bold = bold;
            textNode.italic = italic;
            textNode.fontName = fontName;
            textNode.assetManager = assetManager;
            textNode.backgroundColor = backgroundColor;
            // Line colour, insets and gravity are copied here and returned by getters, but
            // buildSpans makes no spans from them.
            textNode.lineColor = lineColor;
            textNode.leftInset = leftInset;
            textNode.rightInset = rightInset;
            textNode.underlineColor = underlineColor;
            textNode.underlined = underlined;
            textNode.gravity = gravity;
            textNode.strikethrough = strikethrough;
            textNode.linkData = linkData;
            textNode.longPressData = longPressData;
            textNode.linkTapListener = linkTapListener;
            textNode.longPressListener = longPressListener;
            textNode.tapListener = tapListener;
            textNode.longTapListener = longTapListener;
            textNode.shadowColor = shadowColor;
            textNode.shadowDx = shadowDx;
            textNode.shadowDy = shadowDy;
            textNode.shadowRadius = shadowRadius;

            return textNode;
        }

        @NonNull
        public Builder withBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        @NonNull
        public Builder withLineColor(int color) {
            lineColor = color;
            return this;
        }

        @NonNull
        public Builder withLeftInset(int inset) {
            leftInset = inset;
            return this;
        }

        @NonNull
        public Builder withRightInset(int inset) {
            rightInset = inset;
            return this;
        }


         /**
          * Both arguments may be null; the font span is added only when both are present at build
          * time.
          */
         @NonNull
        public Builder withFont(@Nullable AssetManager assetManager, @Nullable String fontName) {
            this.fontName = fontName;
            this.assetManager = assetManager;
            return this;
        }

        @NonNull
        public Builder withBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        @NonNull
        public Builder withItalic(boolean italic) {
            this.italic = italic;
            return this;
        }

        @NonNull
        public Builder withLinkData(@NonNull String linkData) {
            this.linkData = linkData;
            return this;
        }

        @NonNull
        public Builder withLinkTapListener(OnLinkTapListener listener) {
            linkTapListener = listener;
            return this;
        }

        @NonNull
        public Builder withLongPressListener(OnLongPressListener listener) {
            longPressListener = listener;
            return this;
        }

        @NonNull
        public Builder withLongTapListener(OnLongTapListener listener) {
            longTapListener = listener;
            return this;
        }

        @NonNull
        public Builder withTapListener(OnTapListener listener) {
            tapListener = listener;
            return this;
        }

        @NonNull
        public Builder withLongPressData(@NonNull String longPressData) {
            this.longPressData = longPressData;
            return this;
        }

        /**
         * Any int makes shadowColor non-null, including 0, so it passes the check in buildSpans.
         */
        @NonNull
        public Builder withShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        /**
         * Only has an effect when a non-zero radius and a colour are also set.
         */
        @NonNull
        public Builder withShadowDx(float dx) {
            shadowDx = dx;
            return this;
        }
        @NonNull
        public Builder withShadowDy(float dy) {
            shadowDy = dy;
            return this;
        }

        @NonNull
        public Builder withShadowRadius(float radius) {
            shadowRadius = radius;
            return this;
        }



        @NonNull
        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
        /**
         * Pass any non-zero value to strike through; 0 turns it off again.
         */
        @NonNull
        public Builder withStrikethrough(int strikethrough) {
            this.strikethrough = strikethrough;
            return this;
        }

        @NonNull
        public Builder withText(@NonNull String text) {
            this.text = text;
            return this;
        }

        /**
         * Once called, a ForegroundColorSpan is always added, even for 0.
         */
        @NonNull
        public Builder withColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Sizes are in dp; leave at 0 to add no size span.
         */
        @NonNull
        public Builder withTextSize(int size) {
            this.textSize = size;
            return this;
        }



        /** Sets the underline color of a text node. */
        @NonNull
        public Builder withUnderlineColor(int color) {
            this.underlineColor = color;
            return this;
        }

        /** Underline a text node. */
        @NonNull
        public Builder withUnderlined(int underline) {
            // Any non-zero value adds an underline in the colour from withUnderlineColor.
            this.underlined = underline;
            return this;
        }
    }
}
