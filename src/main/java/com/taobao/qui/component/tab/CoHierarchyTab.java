/*
 * Builds a breadcrumb-style tab chain. Tabs are appended in order to parent_layout, a container
 * inside the inflated qui_hierarchy_tab_layout. Clicking a tab removes every tab added after it,
 * from both mDataList and the container. It then shows the clicked tab in dark text with its icon
 * hidden and forwards the click to that tab's listener. mDataList and the container's children are
 * kept in the same order, which the click handler depends on.
 */
package com.taobao.qui.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class CoHierarchyTab extends LinearLayout{
    
    private Context mContext;
    private LinearLayout mParentLayout;
    /**
     * Same order as the children of mParentLayout, which the click loop assumes when it trims from
     * the end.
     */
    private List<HierarchyTabItem> mDataList = new ArrayList<HierarchyTabItem>();
    private OnClickListener mTabClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int index = 0;
            // Walks from the last tab down to index 1, removing tabs until the clicked one is
            // found. Example with A, B, C, D: clicking B removes D and C and stops at index 1.
            // Clicking A removes D, C and B, and index stays 0.
            for(int i = mDataList.size()-1; i > 0; i--) {
                if(v == mDataList.get(i).layout) {
                    index = i;
                    break;
                } else {
                    mParentLayout.removeView(mDataList.get(i).layout);
                    mDataList.remove(i);
                }
            }
            
            HierarchyTabItem item = mDataList.get(index);
            item.nameText.setTextColor(getResources().getColor(R.color.qui_text_dark));
            // The tab that is now last in the chain loses its icon and gets the dark text color.
            item.icon.setVisibility(View.GONE);
            item.clickListener.onClick(v);
        }
    };
    
    public CoHierarchyTab(Context context) {
        this(context, null);
    }
    
    public CoHierarchyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoHierarchyTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The inflated wrapper is the single direct child of this view. Tabs are added to its
        // parent_layout child, not to this view.
        View view = View.inflate(mContext, R.layout.qui_hierarchy_tab_layout, null);
        mParentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
        addView(view);
    }
    
    /**
     * 树型tab类数据
     */
    public class HierarchyTabItem{
        public LinearLayout layout;
        public ImageView icon;
        public TextView nameText;
        public OnClickListener clickListener;
    }
    
    /**
     * 初始化树型tab的大小，并创建新的父布局
     */
    private void initView() {
        ViewGroup.LayoutParams vgParams = getLayoutParams();
        if(vgParams == null) {
            vgParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            vgParams.height = LayoutParams.WRAP_CONTENT;
            vgParams.width = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(vgParams);
        
        mParentLayout = new LinearLayout(mContext);
        
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParentLayout.setLayoutParams(lp);
    }
    
    /**
     * 添加单独的tab
     * @param name 名字
     * @param clickListener 点击事件
     */
    public void addTab(String name,OnClickListener clickListener) {
        LinearLayout tabLayout = (LinearLayout) inflate(mContext, R.layout.qui_hierarchy_tab_item, null);
        
        tabLayout.setOnClickListener(mTabClickListener);
        
        HierarchyTabItem item = new HierarchyTabItem();
        item.layout = tabLayout;
        item.nameText = (TextView) tabLayout.findViewById(R.id.name);
        item.icon = (ImageView) tabLayout.findViewById(R.id.icon);
        item.clickListener = clickListener;
        
        item.nameText.setText(name);
        
        // Appending keeps list order and child order in step for the trimming loop.
        mDataList.add(item);
        
        // Each tab fills the container's width and uses the normal tab height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                (int) (getResources().getDimension(R.dimen.qui_tab_height_normal)));
        mParentLayout.addView(tabLayout, params);
    }
    
}
