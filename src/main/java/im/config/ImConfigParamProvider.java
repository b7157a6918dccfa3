package im.config;

import android.app.ProgressDialog;
import android.content.Context;

import com.taobao.message.kit.provider.ConfigParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat screens' settings from the app: the quick replies (the input bar's icon with its bottom
 * panel, the quick-reply panel) and keyword matching are on, as the app has their settings and list
 * screens; a plain progress dialog, no flag art for the buyer's country.
 */
public class ImConfigParamProvider implements ConfigParamProvider {

    @Override
    public Map<String, String> getConfigParams() {
        Map<String, String> params = new HashMap<>();
        params.put("config_param_key_bottom_quick_reply_open", "true");
        params.put("config_param_key_quick_reply_open", "true");
        params.put("config_param_key_keywords_matching", "true");
        return params;
    }

    @Override
    public ProgressDialog getProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    @Override
    public int getBuyerCountryFlag(String countryCode) {
        return 0;
    }
}
