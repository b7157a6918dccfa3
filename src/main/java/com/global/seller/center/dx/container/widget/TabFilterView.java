/*
 * Builds a filter bar: a 1px divider above a horizontally scrolling row with one text item per
 * sub-item. initData rebuilds the whole view on each call and makes sure at least one item shows
 * as selected. A click on an item is passed to the registered ItemClickListener together with the
 * parent index that was given to initData.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.dx.container.ui.TabItemModel;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import java.util.List;

public class TabFilterView extends LinearLayout {

    private Context mContext;


    public TabFilterView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public TabFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TabFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The caller's list is mutated: when no item is selected, the first one's isSelected is set to
     * true, so an empty list throws at get(0). Items already marked selected are all shown
     * selected; none is cleared.
     */
    public void initData(int parant, List<TabItemModel.SubItem> subData) {
        //最先将所有子View移除掉
        removeAllViews();
        setOrientation(VERTICAL);
        //设置顶部横线
        View viewLine = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.qn_d8d8dd));
        viewLine.setLayoutParams(layoutParams);
        addView(viewLine);
        //设置滚动控件
        HorizontalScrollView hValue = new HorizontalScrollView(mContext);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        hValue.setLayoutParams(layoutParams);
        // The 16dp start padding on the scroll view insets the first item from the edge.
        hValue.setPadding(DisplayUtils.dpToPxInt(16), 0, 0, 0);
        addView(hValue);
        //设置线性布局--水平
        LinearLayout horizontalContent = new LinearLayout(mContext);
        // Reuses the MATCH_PARENT params built for the scroll view.
        horizontalContent.setLayoutParams(layoutParams);
        horizontalContent.setOrientation(HORIZONTAL);
        horizontalContent.setGravity(Gravity.CENTER_VERTICAL);
        hValue.addView(horizontalContent);
        boolean isSelected = false;
        for (TabItemModel.SubItem subItem : subData) {

            if (subItem.isSelected) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            subData.get(0).isSelected = true;
        }
        for (TabItemModel.SubItem subItem : subData) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.dx_tab_filter_item, horizontalContent, false);
            textView.setText(subItem.title);
            textView.setSelected(subItem.isSelected);
            horizontalContent.addView(textView);

            // Clicking does not change which item looks selected; the view changes only when
            // initData runs again. The listener field is read at click time, so a listener set
            // after initData still receives clicks.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ItemClickListener != null) {
                        ItemClickListener.onClick(subItem, parant);//点击事件通过接口回调向外暴露
                    }
                }
            });
        }
    }



    //通过接口把点击事件暴露给外部，外部自行处理事件
    private ItemClickListener ItemClickListener;

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setItemClickListener(ItemClickListener listener) {
        ItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onClick(TabItemModel.SubItem data, int parant);
    }


}
