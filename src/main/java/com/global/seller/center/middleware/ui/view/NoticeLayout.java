/*
 * Shows a dismissible notice bar, inflated from lyt_notice, with a message text and a close
 * button. The layout handles both clicks itself. The close button is wired up at inflation. The
 * message is wired up only after setData receives a non-empty url; the text then gains a trailing
 * " >>" and its taps are forwarded to the listener given to setClickListener.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.shop.sellercenter.R;

public class NoticeLayout extends LinearLayout implements View.OnClickListener{

    private TextView mTvMsg;
    private ImageButton mIbtnClose;
    private OnClickListener mClickListener;
    public NoticeLayout(Context context) {
        super(context);
        initView(context);
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoticeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lyt_notice, this);
        mTvMsg=findViewById(R.id.tv_msg);
        mIbtnClose=findViewById(R.id.ibtn_close);
        mIbtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Message taps are dropped when no listener has been set.
        if(v==mTvMsg){
            if(mClickListener!=null){
                mClickListener.onClick(v);
            }
        }else if(v==mIbtnClose){
            // Closing removes every child of this layout's parent, not only the notice, so any
            // siblings sharing that parent are cleared too.
            if(v.getParent()!=null&&v.getParent() instanceof ViewGroup) {
                ((ViewGroup)this.getParent()).removeAllViews();
            }
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * The url is only checked for emptiness and is never stored. An empty message leaves the
     * previous text and click wiring unchanged, and a null mTvMsg makes the call do nothing.
     */
    public void setData(String msgContent,String url){
        if(mTvMsg!=null){
            if(!TextUtils.isEmpty(msgContent)){
                if(!TextUtils.isEmpty(url)){
                    msgContent+=" >>";
                    mTvMsg.setOnClickListener(this);
                }
                mTvMsg.setText(msgContent);

            }
        }
    }
}
