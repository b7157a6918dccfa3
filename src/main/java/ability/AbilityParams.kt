/*
 * Reads the ability's known parameters from the raw map once, when the object is built, into
 * read-only properties.
 */
package ability

import com.alibaba.ability.MegaUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class AbilityParams(params: Map<String, Any?>) {
    val platform = MegaUtils.getStringValue(params, "platform", null)
    /**
     * The casts throw if a value is present but of another type; inside AbilityBase.execute that
     * becomes a "500" error result.
     */
    val scopes = MegaUtils.getListValue(params, "scopes") as JSONArray?
    val extInfo = MegaUtils.getMapValue(params, "extInfo") as JSONObject?
    val appId = MegaUtils.getStringValue(params, "appId", null)
    val isvAppId = MegaUtils.getStringValue(params, "isvAppId", null)
    /**
     * The "== true" check turns a null result into false.
     */
    val showErrorTip = MegaUtils.getBooleanValue(params, "showErrorTip", true) == true
    val accountSite = MegaUtils.getStringValue(params, "accountSite", null)
    val sceneCode = MegaUtils.getStringValue(params, "sceneCode", null)
}
