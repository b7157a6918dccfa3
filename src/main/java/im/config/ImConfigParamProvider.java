package im.config;

import android.app.ProgressDialog;
import android.content.Context;

import com.taobao.message.kit.provider.ConfigParamProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat screens' settings from the app: no extra parameters, a plain progress dialog, no flag
 * art for the buyer's country.
 */
public class ImConfigParamProvider implements ConfigParamProvider {

    @Override
    public Map<String, String> getConfigParams() {
        return new HashMap<>();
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
