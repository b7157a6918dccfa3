/*
 * Banner with a status icon and a message; setData picks the background, icon and arrow from a
 * numeric type. The arrow and close icons start hidden. setClosable shows the close icon and wires
 * it to an optional listener, and setClickableOnContent makes links in the message respond to
 * taps. All three constructors run the same init, so the view works from code or XML.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * <H1>描述</H1>
 * 通知控件
 *
 */
public class KeyNoticeView extends FrameLayout {
    private ImageView iv_status_icon;
    private LinearLayout llyt_status;
    private TextView tv_status_msg;
    private ImageView iv_arrow;
    private ImageView iv_close;

    private Context mContext;

    public KeyNoticeView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KeyNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public KeyNoticeView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        FrameLayout.inflate(mContext, R.layout.key_notice_view, this);
        llyt_status = findViewById(R.id.llyt_status);
        iv_status_icon = findViewById(R.id.iv_status_icon);
        tv_status_msg = findViewById(R.id.tv_status_msg);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_close = findViewById(R.id.iv_close);
        iv_arrow.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
    }

    /**
     * Links respond only when the content passed to setData carries link spans.
     */
    public void setClickableOnContent() {
        tv_status_msg.setMovementMethod(UrlLinkMovementMethod.getInstance());
    }

    /**
     * When closable is false the click listener is removed as well as the icon hidden.
     */
    public void setClosable(boolean closable, final OnCloseListener closeListener) {
        iv_close.setVisibility(closable ? VISIBLE : GONE);

        OnClickListener clickListener = null;
        if (closable) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClosed();
                    }
                }
            };
        }

        iv_close.setOnClickListener(clickListener);
    }

    /**
     * Defaults to at most two lines.
     */
    public void setData(int type, CharSequence content) {
        setData(type, content, 2);
    }

    /**
     * Types 2 and 3 use the info background and icon, 1 the warning pair, 4 the plain background
     * with the info icon, and 5 and 6 the info background with the newer warning icon. Types 3 and
     * 6 also show the arrow. Other values keep the previous background and icon. Nothing here
     * hides the arrow again, so after a 3 or 6 it stays visible.
     */
    public void setData(int type, CharSequence content, int maxLines) {
        switch (type) {
            case 2:
            case 3:
                llyt_status.setBackgroundResource(R.drawable.product_notice_info_bg);
                iv_status_icon.setImageResource(R.drawable.product_notice_info);
                if (type == 3) {
                    iv_arrow.setVisibility(VISIBLE);
                }
                break;
            case 1:
                llyt_status.setBackgroundResource(R.drawable.product_notice_warning_bg);
                iv_status_icon.setImageResource(R.drawable.product_notice_warning);
                break;
            case 4:
                llyt_status.setBackgroundResource(R.drawable.product_notice_bg);
                iv_status_icon.setImageResource(R.drawable.product_notice_info);
                break;
            case 5:
            case 6:
                llyt_status.setBackgroundResource(R.drawable.product_notice_info_bg);
                iv_status_icon.setImageResource(R.drawable.product_notice_new_warning);

                if (type == 6) {
                    iv_arrow.setVisibility(VISIBLE);
                }
                break;
        }

        tv_status_msg.setText(content);
        tv_status_msg.setMaxLines(maxLines);
        // Integer.MAX_VALUE means unlimited lines with no ellipsis; any other limit cuts the text
        // with an ellipsis at the end.
        if (maxLines != Integer.MAX_VALUE) {
            tv_status_msg.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnCloseListener {
        void onClosed();
    }
}
