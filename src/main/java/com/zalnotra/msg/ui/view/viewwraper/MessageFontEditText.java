/*
 * An EditText whose typeface comes from the registered IIMCustomUIConfig, chosen by a font name
 * and style read from XML attributes. Every constructor ends by calling initFont, and the
 * XML-aware ones read the attributes first so initFont sees them.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.chat.service.CustomerRegistry;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.shop.sellercenter.R;

public class MessageFontEditText extends AppCompatEditText {
    private String fontName;

    private int fontStyle;

    public MessageFontEditText(Context context) {
        super(context);
        initFont();
    }

    private void getFontNameFromAttr(AttributeSet attrs){
        // Only indexes 0 and 1 are read here; index 2, the underline flag, is requested but not
        // used by this class. Missing attributes leave fontName null and fontStyle 0.
        TypedArray typedArray= this.getContext().obtainStyledAttributes(attrs,
                new int[]{R.attr.msg_fontTextName,R.attr.msg_fontTextStyle,R.attr.msg_fontUnderLine});
        if(typedArray != null){
            fontName = typedArray.getString(0);
            fontStyle = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
    }

    public void initFont(){
        // Assumes a customer for IIMCustomUIConfig is registered; the one-argument constructor
        // reaches here with fontName null and fontStyle 0.
        IIMCustomUIConfig chatUIConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        Typeface typeface = chatUIConfig.getCurrentTypeface(getContext(),this.fontStyle,this.fontName);
        this.setTypeface(typeface);
    }

    public MessageFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontNameFromAttr(attrs);
        initFont();
    }

    public MessageFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFontNameFromAttr(attrs);
        initFont();
    }

}
