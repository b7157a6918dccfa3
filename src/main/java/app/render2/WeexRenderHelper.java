/*
 * Stores, reads and removes a Render attached to a Weex instance, kept in the instance's extras
 * under the key TR_MIX_RENDER.
 */
package app.render2;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.engine.api.Render;
import com.taobao.weex.WXSDKInstance;

public class WeexRenderHelper {

    public static Render getRender(WXSDKInstance weexInstance) {
        // Only AliWXSDKInstance carries extras, so any other instance gets null. Null also comes
        // back when the stored value is missing or is not a Render.
        if (weexInstance instanceof AliWXSDKInstance) {
            Object render = ((AliWXSDKInstance) weexInstance).getExtra("TR_MIX_RENDER");
            if (render instanceof Render) {
                return (Render) render;
            }
        }
        return null;
    }

    public static void setRender(WXSDKInstance weexInstance, Render render) {
        // Instances of other types are left unchanged, so a later getRender on them still returns
        // null.
        if (weexInstance instanceof AliWXSDKInstance) {
            ((AliWXSDKInstance) weexInstance).putExtra("TR_MIX_RENDER", render);
        }
    }

    public static void removeRender(WXSDKInstance weexInstance) {
        if (weexInstance instanceof AliWXSDKInstance) {
            ((AliWXSDKInstance) weexInstance).removeExtra("TR_MIX_RENDER");
        }
    }

}
