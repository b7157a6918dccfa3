/*
 * Shows a horizontally scrolling row of filter chips for one tab of a tabbed filter. initData
 * rebuilds the whole view from a list: a 1px gray line on top, then a scroll view with one chip
 * per item whose selected state mirrors the item. Taps are passed to the registered listener with
 * the item and the tab position given to initData. Selection on screen changes only when initData
 * runs again with updated items.
 */
package com.global.seller.center.order.v2.widget;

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

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * Tab筛选
 */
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
     * Receives the tapped item and the tab position captured by initData.
     */
    public interface ItemClickListener {
        void onClick(FilterSubItem item, int tabPosition);
    }

    /**
     * Read at click time, so a listener set after initData still receives clicks.
     */
    private ItemClickListener ItemClickListener;

    public void initData(final int tabPosition, final List<FilterSubItem> pList) {
        // Every call clears and rebuilds the view, so repeated calls do not stack rows.
        removeAllViews();
        setOrientation(VERTICAL);

        //添加灰色分隔线
        View view = new View(mContext);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.qn_d8d8dd));
        view.setLayoutParams(param);
        addView(view);


        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        scrollView.setLayoutParams(scrollViewParams);
        // Only a 16dp left inset, so the chips start indented but can scroll to the right edge.
        scrollView.setPadding(ScreenUtils.dpToPxInt(16), 0, 0, 0);
        addView(scrollView);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(linearLayout);

        // When no item is flagged, the first one is marked selected, which changes the caller's
        // list object. Example: three unselected items; item 0 becomes selected and its chip is
        // drawn selected.
        boolean selected = false;
        for (FilterSubItem item : pList) {
            if (item.isSelected()) {
                selected = true;
                break;
            }
        }

        if (!selected) {
            pList.get(0).setSelected(true);
        }
        for (final FilterSubItem item : pList) {
            // Inflated against linearLayout without attaching, so the XML's layout attributes
            // become LinearLayout parameters before addView.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.order_v2_tab_filter_item, linearLayout, false);
            textView.setText(item.getName());
            // Several flagged items each show as selected; nothing here limits selection to one.
            textView.setSelected(item.isSelected());
            linearLayout.addView(textView);
            // Each listener captures its own item, so a tap reports the chip that was tapped.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ItemClickListener != null) {
                        ItemClickListener.onClick(item, tabPosition);
                    }
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.ItemClickListener = itemClickListener;
    }

}
