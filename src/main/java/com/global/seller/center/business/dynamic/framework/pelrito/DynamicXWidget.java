package com.global.seller.center.business.dynamic.framework.pelrito;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

/**
 * A PelriTo widget whose template comes from getTemplateInfo(), so subclasses can supply their own.
 */
public class DynamicXWidget extends PelritoWidget {

    public DynamicXWidget(Context context, WidgetClickListener clickListener) {
        super(context, clickListener);
    }

    public JSONObject getTemplateInfo() {
        return super.getTemplate();
    }

    @Override
    public JSONObject getTemplate() {
        return getTemplateInfo();
    }
}
