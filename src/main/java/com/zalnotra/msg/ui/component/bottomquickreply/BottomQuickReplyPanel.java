/*
 * Shows a row of up to three quick reply texts, an empty-state label and a button that opens
 * either the quick reply list or the settings screen. setQuickReplyList rebuilds the row from a
 * list and keeps a copy of every given text, which the button click later checks for emptiness.
 * Tapping a text hands its current text to the OnClickItemListener. An account config flag,
 * checked on each build, click and list update, switches the empty-state wording, the button label
 * and styling, and the button's target. The Context passed in must be an Activity, because the
 * button click casts it to start activities for a result.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: Bottom quick reply panel
 *
 */
public class BottomQuickReplyPanel extends RelativeLayout {
    /** Quick reply view container*/
    private LinearLayout mQuickReplyView;
    /** Text of quick reply */
    private List<String> mReplyList = new ArrayList<>();
    /** Context object */
    private Context mContext;
    /** Interface that invoke from click on quick reply text*/
    private OnClickItemListener onClickListener;
    /** View that indicate the empty status*/
    public TextView mQuickReplyEmptyView;
    /** more button view */
    public TextView btnMore;

    public interface OnClickItemListener {

        /**
         * Receives the displayed text of the tapped quick reply item.
         */
        void onItemClicked(String msg);
    }

    public BottomQuickReplyPanel(Context context) {
        this(context, null);
    }

    public BottomQuickReplyPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomQuickReplyPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    
    /**
     * Inflated with a null parent, so the layout params of the item's XML root are dropped;
     * setQuickReplyList sets LinearLayout params on each item itself.
     */
    private View getContntView() {
        return LayoutInflater.from(mContext).inflate(com.shop.sellercenter.R.layout.msg_quick_reply_item, null);
    }

    /**
    *  init every view
    * */
    private void initView() {
        // With attachToRoot true, inflate returns this panel, so the lookups below search the
        // inflated children under it.
        View rootView = LayoutInflater.from(mContext).inflate(com.shop.sellercenter.R.layout.msg_quick_reply_view, this, true);
        mQuickReplyView = (LinearLayout) rootView.findViewById(com.shop.sellercenter.R.id.quick_reply_main);
        btnMore = (TextView) rootView.findViewById(com.shop.sellercenter.R.id.quick_reply_btn_more);
        mQuickReplyEmptyView = (TextView) rootView.findViewById(com.shop.sellercenter.R.id.quick_reply_empty);

        // When the flag is on, the button starts with the add label in bold, colored text;
        // setButtonTextValue switches the label once a list arrives.
        boolean isLazadaStyle = AccountCredentialUtil.isConfigEnabled("config_param_key_empty_style_lazada");
        if (isLazadaStyle) {
            mQuickReplyEmptyView.setText(mContext.getResources().getString(com.shop.sellercenter.R.string.global_im_quick_reply_bottom_empty_tip));
            btnMore.setText(mContext.getResources().getString(com.shop.sellercenter.R.string.global_im_quick_reply_bottom_add));
            btnMore.setTextColor(mContext.getResources().getColor(com.shop.sellercenter.R.color.A1));
            btnMore.getPaint().setFakeBoldText(true);
        } else {
            btnMore.setText(mContext.getString(com.shop.sellercenter.R.string.global_im_chat_quick_reply_show_more));
        }

        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time, so a change after construction still picks
                // the target screen.
                boolean isLazadaStyle = AccountCredentialUtil.isConfigEnabled("config_param_key_empty_style_lazada");
                if (isLazadaStyle) {
                    // With no stored replies, the settings screen opens with request code 4;
                    // otherwise the list screen opens with code 3, and the hosting Activity gets
                    // the matching code back in onActivityResult.
                    if (mReplyList == null || mReplyList.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass((Activity)mContext, QuickReplySettingActivity.class);
                        ((Activity)mContext).startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass((Activity)mContext, QuickReplyListActivity.class);
                        ((Activity)mContext).startActivityForResult(intent, 3);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass((Activity)mContext, QuickReplyListActivity.class);
                    ((Activity)mContext).startActivityForResult(intent, 3);
                }
            }
        });
    }

    /**
     * Only acts when the flag is on: an empty or null list gives the add label, any other list the
     * show-more label.
     */
    private void setButtonTextValue(List<String> list) {
        boolean isLazadaStyle = AccountCredentialUtil.isConfigEnabled("config_param_key_empty_style_lazada");
        if (!isLazadaStyle) {
            return;
        }
        if (list == null || list.isEmpty()) {
            btnMore.setText(mContext.getResources().getString(com.shop.sellercenter.R.string.global_im_quick_reply_bottom_add));
        } else {
            btnMore.setText(mContext.getResources().getString(com.shop.sellercenter.R.string.global_im_chat_quick_reply_show_more));
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets the item
     * listener and leaves the panel's own click handling alone.
     */
    public void setOnClickListener(OnClickItemListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * initialze quick reply result
    * */
    public void setQuickReplyList(List<String> list) {
        // Runs before the empty check so the button label also updates for an empty or null list.
        setButtonTextValue(list);
        mReplyList.clear();
        mQuickReplyView.removeAllViews();
        // An empty or null list shows the empty-state label and keeps the button visible, so the
        // user can still reach the next screen.
        if (list == null || list.isEmpty()) {
            mQuickReplyEmptyView.setVisibility(VISIBLE);
            btnMore.setVisibility(VISIBLE);
            return;
        }

        mReplyList.addAll(list);
        mQuickReplyEmptyView.setVisibility(GONE);

        int COLUM_ITEM_COUNT = 3;
        int showSize = list.size();

        // With fewer than three replies the button is INVISIBLE, not GONE, so it keeps its space;
        // for example 2 replies hide it, 5 replies show it.
        if (showSize < COLUM_ITEM_COUNT) {
            btnMore.setVisibility(INVISIBLE);
        } else {
            btnMore.setVisibility(VISIBLE);
        }

        // Always adds three weighted slots so each takes a third of the row; with 2 replies the
        // third slot is INVISIBLE and still holds its share, and replies past the third are not
        // shown here.
        for (int index = 0; index < COLUM_ITEM_COUNT; index++) {
            View itemView = getContntView();
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(layoutParams);

            if (index >= showSize) {
                itemView.setVisibility(INVISIBLE);
            } else {
                final TextView tvContent = (TextView) itemView.findViewById(com.shop.sellercenter.R.id.tv_content);
                itemView.setVisibility(VISIBLE);
                tvContent.setText(list.get(index));
                tvContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            // Reads the text at click time, and the item listener is looked up
                            // only then, so it can be set after the list is shown.
                            onClickListener.onItemClicked(tvContent.getText().toString());
                        }
                    }
                });
            }

            mQuickReplyView.addView(itemView);
        }
    }
}
