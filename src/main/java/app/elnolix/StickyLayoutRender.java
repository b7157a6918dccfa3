/*
 * Layout render for the type "sticky". It creates a StickyLayoutHelper and passes the offset
 * attribute, converted to pixels, to D0.
 */
package app.elnolix;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.vlayout.b_2;
import com.taobao.android.dxcontainer.vlayout.layout.StickyLayoutHelper;
import dxrender.BaseLayoutRender;
import dxutil.UnitUtils;

public class StickyLayoutRender extends BaseLayoutRender {
    @Override
    public String getType() {
        return "sticky";
    }

    @Override
    public b_2 createLayoutHelper() {
        return new StickyLayoutHelper();
    }

    @Override
    public void applyAttributes(Context context, b_2 layoutHelper, JSONObject attrs) {
        // Only a StickyLayoutHelper with non-null attrs is changed. Unlike the other renders here,
        // no common attributes are applied, and a missing offset goes to toPx with 0 as the
        // fallback.
        if (layoutHelper instanceof StickyLayoutHelper) {
            if (attrs != null) {
                StickyLayoutHelper stickyLayoutHelper = (StickyLayoutHelper) layoutHelper;
                String offset = attrs.getString("offset");
                stickyLayoutHelper.D0(UnitUtils.toPx(context, offset, 0));
            }
        }
    }
}
