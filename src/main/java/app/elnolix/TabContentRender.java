/*
 * Layout render for the type "tabcontent", named TabContentRender and flagged as tab content
 * through isTabContent. It builds the same c_2(1) helper as the linear render, but instead of
 * setting a divider height it calls D(1) on it before the common attributes.
 */
package app.elnolix;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.vlayout.b_2;
import com.taobao.android.dxcontainer.vlayout.layout.BaseLayoutHelper;
import com.taobao.android.dxcontainer.vlayout.layout.c_2;
import dxrender.BaseLayoutRender;
import dxrender.CommonRenderUtils;

public class TabContentRender extends BaseLayoutRender {
    @Override
    public String getType() {
        return "tabcontent";
    }

    @Override
    public b_2 createLayoutHelper() {
        return new c_2(1);
    }

    @Override
    public void applyAttributes(Context context, b_2 layoutHelper, JSONObject attrs) {
        // With null attrs or a helper of another class, neither D(1) nor the common attributes are
        // applied.
        if (layoutHelper instanceof c_2) {
            if (attrs != null) {
                BaseLayoutHelper linearLayoutHelper = (c_2) layoutHelper;
                linearLayoutHelper.D(1);
                CommonRenderUtils.applyCommonAttributes(context, linearLayoutHelper, attrs);
            }
        }
    }

    @Override
    public String getRenderName() {
        return "TabContentRender";
    }

    @Override
    public boolean isTabContent() {
        return true;
    }
}
