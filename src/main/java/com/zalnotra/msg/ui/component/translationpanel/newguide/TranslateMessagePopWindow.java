/*
 * Full-screen, focusable popup that lays the message-translation guide over the screen on a tinted
 * background taken from a color resource. It closes when the guide content is tapped.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.shop.sellercenter.R;

public class TranslateMessagePopWindow extends PopupWindow {

    private Context mContext;

    public TranslateMessagePopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translate_new_guide_message_popwindow)));
        View lbs = LayoutInflater.from(mContext).inflate(R.layout.chatting_translation_new_guide_message, null, false);
        // The whole inflated layout is the tap target, so any tap on the guide dismisses it. That
        // fires the dismiss listener the controller sets, which hides the guide layout again.
        lbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(lbs);
    }

}
