/*
 * Builds the search bar from a layout and exposes its back, input, clear and cancel views as
 * public fields, so the hosting screen wires their listeners and visibility itself.
 */
package com.zalnotra.msg.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class SearchTitleBar extends RelativeLayout {

    //返回箭头按钮
    public LinearLayout mBtnBack;
    //输入框
    public EditText mEditText;
    //输入框清空按钮
    public ImageView mBtnClear;
    //取消按钮
    public TextView mBtnCancel;
    //上下文
    public Context mContext;

    /**
     * Each constructor ends in the three-argument one, so the child views are inflated and the
     * fields are set however the bar is created.
     */
    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        //初始化view
        initFindView();
    }

    private void initFindView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this as root attaches the layout as children of the bar and returns the bar
        // itself, so the lookups below search inside it.
        View mRoot = inflater.inflate(R.layout.search_fragment_titlebar, this);
        mEditText = (EditText) mRoot.findViewById(R.id.titlebar_center_input);
        mBtnBack = (LinearLayout) mRoot.findViewById(R.id.titlebar_back_icon);
        mBtnClear = (ImageView) mRoot.findViewById(R.id.titlebar_center_clear);
        mBtnCancel = (TextView) mRoot.findViewById(R.id.titlebar_cancel);
    }
}
