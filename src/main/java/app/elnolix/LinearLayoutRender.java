/*
 * Layout render registered under the type "linear". It creates a c_2 helper constructed with 1
 * and, when attributes are given, converts dividerHeight to pixels for L0 and then applies the
 * shared common attributes.
 */
package app.elnolix;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.vlayout.b_2;
import com.taobao.android.dxcontainer.vlayout.layout.c_2;
import dxrender.BaseLayoutRender;
import dxrender.CommonRenderUtils;
import dxutil.UnitUtils;

public class LinearLayoutRender extends BaseLayoutRender {
    @Override
    public String getType() {
        return "linear";
    }

    @Override
    public b_2 createLayoutHelper() {
        return new c_2(1);
    }

    @Override
    public void applyAttributes(Context context, b_2 layoutHelper, JSONObject attrs) {
        // Does nothing unless the helper is a c_2 and attrs is non-null; a missing dividerHeight
        // is passed to toPx with 0 as the fallback.
        if (layoutHelper instanceof c_2) {
            if (attrs != null) {
                c_2 linearLayoutHelper = (c_2) layoutHelper;
                String dividerHeight = attrs.getString("dividerHeight");
                linearLayoutHelper.L0(UnitUtils.toPx(context, dividerHeight, 0));

                CommonRenderUtils.applyCommonAttributes(context, linearLayoutHelper, attrs);
            }
        }
    }
}
