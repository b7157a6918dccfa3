/*
 * Picks, from a JSON map of language code to text, the entry for the app's current language,
 * falling back to English and then to any entry.
 */
package locale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.message.kit.util.I18NUtil;

import expression.BaseEvaluator;

public class LocalizedTextFunction extends BaseEvaluator {

    /**
     * Maps a few country codes to the language code used as a JSON key, for example "pk" → "ur"
     * and "bd" → "bn"; any other value, null included, is returned unchanged.
     */
    public static String mapLocaleCode(String locale) {
        if (TextUtils.equals(locale, "pk")) {
            return "ur";
        } else if (TextUtils.equals(locale, "bd")) {
            return "bn";
        } else if (TextUtils.equals(locale, "lk")) {
            return "si";
        } else if (TextUtils.equals(locale, "np")) {
            return "ne";
        } else if (TextUtils.equals(locale, "mm")) {
            return "my";
        }

        return locale;
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Only args[0] is read. An argument that is neither a String nor a JSONObject, a string
        // that parses to null or fails to parse, and an empty object are all returned as passed
        // in.
        if (args == null || args.length == 0) {
            return null;
        }
        try {
            JSONObject object = null;
            if (args[0] instanceof String) {
                object = JSON.parseObject((String) args[0]);
                if (object == null) {
                    return args[0];
                }
            } else if (args[0] instanceof JSONObject) {
                object = (JSONObject) args[0];
            }
            if (object == null || object.size() == 0) {
                return args[0];
            }
            String code = I18NUtil.getCurrentLanguage().getCode();
            code = mapLocaleCode(code);

            // Example: with {"en":"Hi","ur":"…"} and current language code "pk", the code maps to
            // "ur" and that entry is returned; with code "fr" the result is "Hi".
            if (object.containsKey(code)) {
                return object.getString(code);
            }
            if (object.containsKey("en")) {
                return object.getString("en");
            }
            // Without the current language or "en", the first key in the object's iteration order
            // decides the result.
            return object.getString(object.keySet().iterator().next());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return args[0];
    }
}
