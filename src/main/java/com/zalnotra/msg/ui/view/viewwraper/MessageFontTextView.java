/*
 * A TextView whose typeface is looked up from the registered IIMCustomUIConfig by font name and
 * style, with an optional underline, all read from XML attributes before the lookup. The code-only
 * constructor does the lookup with fontName null and fontStyle 0 and never underlines, while the
 * two-argument constructor stops after reading attributes when running in a layout editor.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.chat.service.CustomerRegistry;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.shop.sellercenter.R;

public class MessageFontTextView extends TextView {
    private String fontName;

    private int fontStyle;

    /**
     * Set only from the msg_fontUnderLine attribute; when true the XML constructors add the
     * underline paint flag.
     */
    private boolean fontUnderline;


    public MessageFontTextView(Context context) {
        super(context);

        IIMCustomUIConfig chatUIConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        Typeface typeface = chatUIConfig.getCurrentTypeface(getContext(),this.fontStyle,this.fontName);
        this.setTypeface(typeface);
    }

    /**
     * Reads name, style and underline from indexes 0 to 2 of the requested array, in that order;
     * absent values default to null, 0 and false.
     */
    private void getFontNameFromAttr(AttributeSet attrs){
        TypedArray typedArray= this.getContext().obtainStyledAttributes(attrs,
                new int[]{R.attr.msg_fontTextName,R.attr.msg_fontTextStyle,R.attr.msg_fontUnderLine});
        if(typedArray != null){
            fontName = typedArray.getString(0);
            fontStyle = typedArray.getInt(1, 0);
            fontUnderline = typedArray.getBoolean(2,false);
            typedArray.recycle();
        }
    }




    public MessageFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);

        // In the layout editor the registry lookup is skipped, so the preview keeps the default
        // typeface and shows no underline.
        if (isInEditMode()) {
            return;
        }

        IIMCustomUIConfig chatUIConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        Typeface typeface = chatUIConfig.getCurrentTypeface(getContext(),this.fontStyle,this.fontName) ;
        this.setTypeface(typeface);

        if (fontUnderline) {
            // ORing in the flag keeps the paint flags already set on this view.
            this.setPaintFlags(getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public MessageFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFontNameFromAttr(attrs);

        IIMCustomUIConfig chatUIConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        Typeface typeface = chatUIConfig.getCurrentTypeface(getContext(),this.fontStyle,this.fontName)  ;
        this.setTypeface(typeface);

        if (fontUnderline) {
            this.setPaintFlags(getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
