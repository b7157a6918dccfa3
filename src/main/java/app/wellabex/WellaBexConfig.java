/*
 * Reads the USE_DX_ flag for a template from Orange config. A missing key defaults to enabled, and
 * only a case-insensitive "true" enables, so "TRUE" is on and "1" is off.
 */
package app.wellabex;

import com.taobao.orange.OrangeConfig;

public class WellaBexConfig {
    public static boolean isDxEnabled(String dxTemplateName) {
        String v = OrangeConfig.getInstance().getConfig("im_extend_tool_config", "USE_DX_" + dxTemplateName, "true");
        return Boolean.parseBoolean(v);
    }
}
