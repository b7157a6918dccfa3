/*
 * Filter popup for the conversation list: two buttons pick all or unread conversations, and a
 * five-column grid lists the registered colour tags for starred filtering. The constructor
 * inflates the view and fills the tag list, then wires clicks. Each click is forwarded to an
 * OnPopWindowClickListener, and the popup does not apply any filter itself. The caller reports the
 * active filter back through currentMessageShowType, which restyles the buttons and moves the
 * check mark in the tag list that the adapter shows.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colortag.ColorTagRegistry;
import com.global.seller.center.business.message.adapter.ConversationListSizerPopwindowAdapter;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.platform.dataprovider.NodeDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡弹窗，提供选择星标会话和未读会话功能
 */
public class ConversationListSizerPopwindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private ConversationListSizerPopwindowAdapter mAdapter;
    private TextView mBtnUnreadMessage;
    private TextView mBtnAllMessage;
    private LinearLayout mPopWindowRoot;
    private RecyclerView mRecycleListView;
    /**
     * The adapter receives this list in initData. refreshRecycleView changes its entries in place
     * and then notifies the adapter.
     */
    private List<ColorTagInfo> mTagInfoList;
    public interface OnPopWindowClickListener {
        /**
         * 点击未读消息按钮
         */
        void onUnreadBtnClicked();
        /**
         * 点击全部消息按钮
         */
        void onAllBtnClicked();
        /**
         * 点击星标消息按钮
         */
        void onStarItemClicked(String tagId);
    }
    private OnPopWindowClickListener onPopWindowClickListener;
    public void setOnPopWindowClickListener(OnPopWindowClickListener onPopWindowClickListener){
        this.onPopWindowClickListener = onPopWindowClickListener;
    }

    /**
     * initView must run first, because it creates mAdapter through initData and initListener then
     * uses mAdapter.
     */
    public ConversationListSizerPopwindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initListener();

    }
    /**
     * Tags come from ColorTagRegistry with the "star-empty" entry skipped, so a registry of [red,
     * star-empty, blue] shows red and blue. A null or empty registry leaves the grid empty.
     */
    private void initData(){
        mTagInfoList = new ArrayList<>();
        mAdapter = new ConversationListSizerPopwindowAdapter(mContext,mTagInfoList);
        mRecycleListView.setAdapter(mAdapter);
        List<ColorTagInfo> colorTagInfoList = ColorTagRegistry.getTagList();
        if(colorTagInfoList!=null && !colorTagInfoList.isEmpty()){
            for (int i = 0; i < colorTagInfoList.size(); i++) {
                //不显示空心
                if(!TextUtils.equals(colorTagInfoList.get(i).getTagId(),"star-empty")){
                    mTagInfoList.add(colorTagInfoList.get(i));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mBtnUnreadMessage.setOnClickListener(this);
        mBtnAllMessage.setOnClickListener(this);
        mPopWindowRoot.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new ConversationListSizerPopwindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(ColorTagInfo info) {
                // Items with a null or empty tag id are ignored, so the listener only receives a
                // non-empty id.
                if(info != null && !TextUtils.isEmpty(info.getTagId()) && onPopWindowClickListener!= null){
                    onPopWindowClickListener.onStarItemClicked(info.getTagId());
                }
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_conversaton_list_sizer, null);
        mPopWindowRoot = view.findViewById(R.id.popwindow_root);
        mBtnUnreadMessage = view.findViewById(R.id.popwindow_unread_conversations);
        mBtnAllMessage= view.findViewById(R.id.popwindow_all_conversations);
        mRecycleListView= view.findViewById(R.id.popwindow_recyclerview);
        // Five items per row, so a sixth tag wraps onto a second row.
        mRecycleListView.setLayoutManager(new GridLayoutManager(mContext,5));
        int itemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.popwindow_conversation_sizer_list_item_padding);
        RecyclerViewItemDecorate recyclerViewItemDecorate = new RecyclerViewItemDecorate(itemPadding);
        mRecycleListView.addItemDecoration(recyclerViewItemDecorate);

        setContentView(view);
        initData();
        // Full width and content height by default; showAsDropDown may replace this height on
        // newer platform versions.
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        //设置半透明背景色
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transpant40));
        // 设置允许在外点击消失
        this.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        this.setFocusable(true);
        //子视图点击都有反应
        this.setTouchable(true);
        update();
    }
    /**
     * Checks the entries whose id equals tagId and unchecks all the others, so an id that matches
     * nothing unchecks every entry. An empty or null tagId returns before any entry is touched.
     */
    private void refreshRecycleView(String tagId){
        if(TextUtils.isEmpty(tagId)){
            return;
        }
        if(mTagInfoList != null && !mTagInfoList.isEmpty()){
            for (int i = 0; i < mTagInfoList.size(); i++) {
                ColorTagInfo colorTagInfo = mTagInfoList.get(i);
                if(colorTagInfo != null){
                    if(TextUtils.equals(colorTagInfo.getTagId(),tagId)){
                        mTagInfoList.get(i).setCheck(true);
                    }else{
                        mTagInfoList.get(i).setCheck(false);
                    }
                }
            }
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置当前显示信息的类型
     * @param currentShowType
     */
    public void currentMessageShowType(int currentShowType,String tagId) {
        // Only three show types are handled, and any other value leaves the popup unchanged.
        // Refreshing highlights the all button. The unread type highlights the unread button and
        // unchecks the tags. The starred type resets both buttons and checks the tag given by
        // tagId.
        if(currentShowType == NodeDataProvider.LoadingDataType.Refreshing.value()){
            mBtnAllMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_select));
            mBtnUnreadMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
            mBtnAllMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_select_color));
            mBtnUnreadMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_unselect_color));
        }else if(currentShowType == NodeDataProvider.LoadingDataType.LoadingUnReadDataFlag.value()){
            // Passes "clear" as the id, so every tag whose id is not "clear" is unchecked.
            refreshRecycleView("clear");
            mBtnAllMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
            mBtnUnreadMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_select));
            mBtnUnreadMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_select_color));
            mBtnAllMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_unselect_color));
            refreshRecycleView("clear");
        }else if(currentShowType == NodeDataProvider.LoadingDataType.LoadingStaredSession.value()){
            mBtnAllMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
            mBtnUnreadMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
            mBtnUnreadMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_unselect_color));
            mBtnAllMessage.setTextColor(mContext.getResources().getColor(R.color.popwindow_unselect_color));
            refreshRecycleView(tagId);
        }
    }


    @Override
    public void onClick(View v) {
        // Button taps report the choice and swap only the background drawables; text colours are
        // set only in currentMessageShowType. The popup stays open after a button tap, and only a
        // tap on the root view dismisses it.
        final int id = v.getId();
        if (id == R.id.popwindow_unread_conversations) {
            if (onPopWindowClickListener != null) {
                onPopWindowClickListener.onUnreadBtnClicked();
            }
            mBtnAllMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
            mBtnUnreadMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_select));
        } else if(id == R.id.popwindow_all_conversations){
            if (onPopWindowClickListener != null) {
                onPopWindowClickListener.onAllBtnClicked();
            }
            mBtnAllMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_select));
            mBtnUnreadMessage.setBackground(mContext.getResources().getDrawable(R.drawable.shape_popwindow_sizer_normal));
        }else if(id == R.id.popwindow_root){
            ConversationListSizerPopwindow.this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API level 24 the height is set so the popup reaches from the anchor's visible
        // bottom edge to the bottom of the display. For example, a 2000 px display and an anchor
        // ending at 300 px give a height of 1700 px. Older versions keep WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
