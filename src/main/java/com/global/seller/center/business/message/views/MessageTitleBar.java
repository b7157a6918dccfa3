/*
 * Title bar that removes the left-of and right-of rules from the centre panel. After each layout
 * it instead gives the centre panel equal left and right margins matching the wider side panel,
 * keeping it clear of both sides symmetrically.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

/**
 * 消息会话TitleBar
 */
public class MessageTitleBar extends TitleBar {

    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;

    private int mCenterPanelMargin;

    public MessageTitleBar(Context context) {
        this(context, null);
    }

    public MessageTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPanel = findViewById(R.id.left_panel);
        centerPanel = findViewById(R.id.center_panel);
        rightPanel = findViewById(R.id.right_panel);

        // 取消文本最大宽度限制
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerPanel.getLayoutParams();
        // Without these rules the centre panel's width is no longer limited to the space between
        // the side panels.
        lp.removeRule(RelativeLayout.RIGHT_OF);
        lp.removeRule(RelativeLayout.LEFT_OF);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 重新调整中间栏位置
        int max = Math.max(leftPanel.getWidth(), rightPanel.getWidth());
        // With a 120 px left panel and a 48 px right panel, both margins become 120. Layout is
        // requested only when that value changes, so the layout pass that applies it does not
        // request another.
        if (max != mCenterPanelMargin) {
            mCenterPanelMargin = max;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerPanel.getLayoutParams();
            lp.leftMargin = mCenterPanelMargin;
            lp.rightMargin = mCenterPanelMargin;
            centerPanel.requestLayout();
        }
    }

}
