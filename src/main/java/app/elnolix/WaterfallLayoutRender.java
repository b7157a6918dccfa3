/*
 * Layout render for the type "waterfall". It creates a ProcessUtils2 helper and sets its vertical
 * and horizontal gaps, common attributes and column count from the JSON attributes, converting the
 * gaps to pixels with 0 as the fallback.
 */
package app.elnolix;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.vlayout.b_2;
import layout.ProcessUtils2;
import dxutil.UnitUtils;
import dxrender.BaseLayoutRender;
import dxrender.CommonRenderUtils;

public class WaterfallLayoutRender extends BaseLayoutRender {
    @Override
    public String getType() {
        return "waterfall";
    }

    @Override
    public b_2 createLayoutHelper() {
        return new ProcessUtils2();
    }

    @Override
    public void applyAttributes(Context context, b_2 layoutHelper, JSONObject attrs) {
        if (layoutHelper instanceof ProcessUtils2) {
            ProcessUtils2 nullLayoutHelper = (ProcessUtils2) layoutHelper;

            int column = 0;
            if (attrs != null) {
                column = attrs.getIntValue("column");
                String vGap = attrs.getString("vGap");
                String hGap = attrs.getString("hGap");
                nullLayoutHelper.setVGap(UnitUtils.toPx(context, vGap, 0));
                nullLayoutHelper.setHGap(UnitUtils.toPx(context, hGap, 0));

                CommonRenderUtils.applyCommonAttributes(context, nullLayoutHelper, attrs);
            }
            // The column count defaults to 2 whenever it is missing, zero or negative, or attrs is
            // null. Unlike the gaps, it is set even without attrs: column 3 stays 3, and column -1
            // becomes 2.
            if (column <= 0) {
                column = 2;
            }
            nullLayoutHelper.setColumnCount(column);
        }
    }
}
