/*
 * A single row of the permission dialog. It inflates its item layout into itself when constructed
 * and exposes one setter for the row's text.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.shop.sellercenter.R;

public class PermissionItemView extends RelativeLayout {
    private AppCompatTextView mAuthTextView;
    public PermissionItemView(Context context) {
        // Delegates to the two-argument constructor, so both paths inflate the layout.
        this(context,null);
    }

    public PermissionItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflating with this as root attaches the item layout as this view's child, so
        // findViewById on the next line finds the text view.
        LayoutInflater.from(context).inflate(R.layout.laz_permission_dialog_item,this);
        mAuthTextView = findViewById(R.id.permission_text);
    }

    /**
     * Works from construction on because initView has already located the text view.
     */
    public void setAuthText(String text){
        mAuthTextView.setText(text);
    }
}
