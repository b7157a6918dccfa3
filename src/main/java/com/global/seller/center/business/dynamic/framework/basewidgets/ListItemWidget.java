/*
 * List row widget with an icon, a title, a tail text and an arrow, inflated from a fixed layout.
 * bindData converts the entity's model into a ListItemEntity by serialising it with toString and
 * parsing that text back through fastjson. updateView2 then sets the title and tail texts and
 * loads iconUrl into the icon through Phenix. This class finds the arrow view but does not change
 * it.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.io.Serializable;

public class ListItemWidget extends BaseWidget {
    public ImageView iconView;
    public TextView titleView;
    public TextView tailView;
    public ImageView arrowView;

    public ListItemWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "ListItemWidget", onClickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
        // The model's toString must produce JSON text whose iconUrl, title and tail keys match the
        // entity fields; keys that are missing leave those fields null.
        updateView2(JSON.parseObject(this.widgetEntity.data.model.toString(), ListItemEntity.class));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");
        View viewRoot = inflater.inflate(R.layout.common_list_item_layout, container, false);
        rootView = viewRoot;
        iconView = viewRoot.findViewById(R.id.icon);
        titleView = viewRoot.findViewById(R.id.title);
        tailView = viewRoot.findViewById(R.id.tail);
        arrowView = viewRoot.findViewById(R.id.arrow);
        return viewRoot;
    }

    public final void updateView2(ListItemEntity widgetEntity) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");
        // A null entity, for example when parsing yields null, returns early and leaves the views
        // unchanged.
        if (widgetEntity == null) {
            return;
        }
        titleView.setText(widgetEntity.title);
        tailView.setText(widgetEntity.tail);
        Phenix.instance().load(widgetEntity.iconUrl).into(iconView, 1.0f);
    }

    public static class ListItemEntity implements Serializable {
        public String iconUrl;
        public String title;
        public String tail;

        private ListItemEntity() {}
    }
}
