/*
 * Builds a horizontal row of equal-width tabs, where at most one tab is highlighted at a time.
 * Each addTab call inflates a tab item, stores its views in a FlatTabItem appended to mDataList,
 * and adds it to this layout with weight 1. One shared click listener walks mDataList. It
 * highlights the clicked tab, resets all the others, and then forwards the click to that tab's own
 * listener. The index-based methods address tabs by the order they were added, so call them only
 * after the tab exists. Call setTabType before addTab for it to affect tab height.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CoFlatTab extends LinearLayout {
    private Context mContext;
    /**
     * Tabs in the order they were added. Index i is the same tab as the i-th child added by
     * initTabView, and every index-based method relies on this.
     */
    private List<FlatTabItem> mDataList = new ArrayList<FlatTabItem>();
    /**
     * Height in pixels given to each tab when it is added. Changing it later does not resize tabs
     * that already exist.
     */
    private int mTabViewHeight;
    /**
     * Shared by every tab layout. It finds the clicked tab by identity comparison against
     * item.layout, because each tab has its own inflated layout.
     */
    private OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for(FlatTabItem item : mDataList) {
                if(v == item.layout) {
                    item.nameText.setTextColor(mContext.getResources().getColor(R.color.qui_link_normal));
                    item.underline.setVisibility(View.VISIBLE);
                    item.icon.setSelected(true);
                    item.icon.setPressed(true);
                    // The caller's listener runs only for the clicked tab, after that tab has been
                    // styled. It receives the tab's RelativeLayout as the view.
                    item.clickListener.onClick(v);
                } else {
                    // Every non-matching tab is reset, so each click leaves exactly the clicked
                    // tab highlighted.
                    item.nameText.setTextColor(mContext.getResources().getColor(R.color.qui_text_normal));
                    item.underline.setVisibility(View.GONE);
                    item.icon.setSelected(false);
                    item.icon.setPressed(false);
                }
            }                
        }
    };
    
    /**
     * tab类型：小、中
     */
    public static enum TabType {
    	SMALL(1),NORMAL(2);
        TabType(int type){
            mType = type;
        }
        private int mType;
    }
    
    public CoFlatTab(Context context) {
        this(context, null);
    }
    
    public CoFlatTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CoFlatTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViewStyle();
        // getDimension returns a float that is truncated here. For example, 44.6 px becomes 44 px.
        mTabViewHeight = (int)(mContext.getResources().getDimension(R.dimen.qui_tab_height_normal));
        
    }
    
    /**
     * 初始化该LinearLayout的样式
     */
    private void initViewStyle() {
        // Forces full width and wrap-content height, creating new params when none are attached
        // yet.
        ViewGroup.LayoutParams vgParams = getLayoutParams();
        if(vgParams == null) {
            vgParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            vgParams.height = LayoutParams.WRAP_CONTENT;
            vgParams.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(vgParams);
        setGravity(Gravity.CENTER);
    }
    
    /**
     * 检测方法调用的参数，不能为null
     * @param obj
     */
    private void checkNull(Object obj) {
    	if(obj == null) {
    		// Thrown as an unchecked exception, so a null name, icon or listener fails at addTab
    		// time rather than on the first click.
    		throw new RuntimeException("参数不能为空!");
    	}
    }
    
    /**
     * 设置tab的大小为小
     * @param type
     */
    public void setTabType(TabType type) {
    	// Only SMALL changes the height. Passing NORMAL leaves the current value as it is.
    	if(type == TabType.SMALL) {
    		mTabViewHeight = (int)(mContext.getResources().getDimension(R.dimen.qui_tab_height_small));
    	}
    }
    
    /**
     * 设置默认选中的index，从0开始
     * @param index
     */
    public void setDefaultSelectedTab(int index) {
        // Reuses the click listener, so the default selection both styles the tab and fires its
        // listener. An index outside 0..size-1 throws from List.get.
        mTabClickListener.onClick(mDataList.get(index).layout);
    }
   
    /*add tab && icon*/
    /**
     * create tab view and init them.
     * @param iconDrawable 显示的icon
     * @param name 名称
     * @param clickListener 点击事件
     */
    private void initTabView(Drawable iconDrawable, String name, OnClickListener clickListener) {
    	//初始化一个tab
    	RelativeLayout tabLayout = (RelativeLayout) inflate(mContext, R.layout.qui_flat_tab_item, null);
        
    	//设置其点击事件
        tabLayout.setOnClickListener(mTabClickListener);
        
        //初始化tab的基本内容
        FlatTabItem item = new FlatTabItem();
        item.layout = tabLayout;
        item.icon = (CeHeadImageView) tabLayout.findViewById(R.id.icon);
        item.nameText = (TextView) tabLayout.findViewById(R.id.name);
        item.underline = tabLayout.findViewById(R.id.underline);
        item.redPoint = (CeBubble) tabLayout.findViewById(R.id.red_point);
        item.unreadBubble = (CeBubble) tabLayout.findViewById(R.id.unread);
        item.clickListener = clickListener;
        
        //初始化tab内的内容
        if(iconDrawable != null) {
            //设置icon
            item.icon.setVisibility(View.VISIBLE);
            // The icon is shown only when a drawable is supplied. Icon-less tabs keep the layout's
            // default icon visibility.
            item.icon.setBackgroundDrawable(iconDrawable);
            
            //设置名称位置
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.nameText.getLayoutParams();
            // Only tabs with an icon get this left margin on the name. Icon-less tabs keep the
            // name's default position from the layout.
            lp.setMargins((int)(mContext.getResources().getDimensionPixelSize(R.dimen.qui_tab_name_left_margin)), 0, 0, 0);
            item.nameText.setLayoutParams(lp);
        }
        item.icon.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        item.nameText.setText(name);
        // The underline gets the same color as selected text. Whether it shows is decided later by
        // the click listener.
        item.underline.setBackgroundColor(mContext.getResources().getColor(R.color.qui_link_normal));
        
        // Added to the list before addView so the list position and the child position stay equal.
        mDataList.add(item);
        
        //将tab加入当前LinearLayout中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, mTabViewHeight, 1.0f);
        // Width 0 with weight 1.0 shares the row equally. For example, four tabs each get a
        // quarter of the width.
        addView(tabLayout, params);
    }
    
    /**
     * 添加一个tab，无icon
     * @param name 该tab的名称
     * @param clickListener 点击事件
     */
    public void addTab(String name, OnClickListener clickListener) {
    	// Only name and listener are required here. The tab is built with a null icon, so no icon
    	// is set.
    	checkNull(name);
    	checkNull(clickListener);
        initTabView(null, name, clickListener);
    }
    
    /**
     * 添加一个tab，有icon
     * @param iconDrawable 该tab的icon
     * @param name 该tab的名称
     * @param clickListener 点击事件
     */
    public void addTab(Drawable iconDrawable, String name, OnClickListener clickListener) {
    	checkNull(iconDrawable);
    	checkNull(name);
    	checkNull(clickListener);
    	initTabView(iconDrawable, name, clickListener);	
    }
    
    /*other*/
    /**
     * 显示或隐藏红点
     * @param index 第几个tab，从0开始
     * @param show 显示true/隐藏false
     */
    public void showRedPoint(int index, boolean show) {
        // The index is zero-based in the order tabs were added.
        FlatTabItem item = mDataList.get(index);
        if(show) {
            item.redPoint.setVisibility(View.VISIBLE);
        } else {
            item.redPoint.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示或隐藏未读气泡
     * @param index 第几个tab，从0开始
     * @param show 显示true/隐藏false
     * @param unreadNum 未读数
     */
    public void showUnreadNum(int index, boolean show, int unreadNum) {
        FlatTabItem item = mDataList.get(index);
        if(show){
            item.unreadBubble.setVisibility(View.VISIBLE);
            // The count is updated only when showing. Hiding keeps the last count on the bubble.
            item.unreadBubble.setUnreadNum(unreadNum);
        }else{
            item.unreadBubble.setVisibility(View.GONE);
        }
    }
    
    /**
     * 更新tab名称
     * @param index 第几个tab，从0开始
     * @param name 新的名字
     */
    public void updateTabName(int index, String name) {
        // Changes only the text. Selection color and underline are left as they are.
        mDataList.get(index).nameText.setText(name);
    }
    
    /**
     * Tab的数据类，包括的属性如下：
     * ICON:  CeHeadImageView
     * 名称： TextView
     * 底部下划线：  View
     * 红点： CeBubble
     * 未读气泡： CeBubble
     */
    public class FlatTabItem {
        public RelativeLayout layout;
        public CeHeadImageView icon;
        public TextView nameText;
        public View underline;
        public CeBubble redPoint;
        public CeBubble unreadBubble;
        public OnClickListener clickListener;
    }
}
