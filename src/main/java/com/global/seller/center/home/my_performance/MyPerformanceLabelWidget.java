/*
 * Shows a title and a question-mark icon for one labelled item, filled from JSON. The views are
 * inflated first in createContentView, which stores titleView and questionMarkView; bindData then
 * parses the widget's model into a LabelEntity, keeps it in entity and passes it to updateView. A
 * tap on the icon hands entity's description list to the shared click listener.
 */
package com.global.seller.center.home.my_performance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.util.List;

public class MyPerformanceLabelWidget extends BaseWidget {
    public TextView titleView;
    public View questionMarkView;

    public LabelEntity entity;

    public MyPerformanceLabelWidget(Context context, WidgetClickListener listener) {
        super(context, "MyPerformanceLabelWidget", listener);
    }

    /**
     * Reads the entity field at tap time, so it reports whatever bindData stored last, together
     * with the fixed value 150.
     */
    private void onQuestionMarkClick(View view){
        clickListener.onClick(view, entity.descriptions, 150);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw",logTag,"onCreateView()");

        rootView = inflater.inflate(R.layout.my_performance_label_item_layout,container,false);
        titleView = rootView.findViewById(R.id.title);
        questionMarkView = rootView.findViewById(R.id.question_mark);
        return rootView;
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw",logTag,"bindData()");
        // The model is turned into its string form and parsed by fastjson; JSON keys named title
        // and descriptions fill the matching public fields.
        entity = JSON.parseObject(widgetEntity.data.model.toString(), LabelEntity.class);
        updateView(entity);
    }

    public final void updateView(LabelEntity entity){
        LogHelper.debugWithTag("dynamic_fw",logTag,"updateView()");
        // A null entity leaves the previous title and click handler in place.
        if (entity == null) {
            return;
        }
        titleView.setText(entity.title);
        questionMarkView.setOnClickListener(this::onQuestionMarkClick);
    }

    public static class LabelEntity implements Serializable {
        public static class Description implements Serializable	 {
            public String title;
            public String desc;
        };
        public String title;
        public List<Description> descriptions;
    }
}
