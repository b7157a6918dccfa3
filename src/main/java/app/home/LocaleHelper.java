/*
 * Applies a new app language: it stores the language, rewrites the language cookie of the login
 * session, applies the locale to contexts, notifies in-process listeners by local broadcast, and
 * restarts the process when the language actually changed. Cookies are JSON strings from the login
 * interface, and refreshSessionCookies writes the edited list back to the cookie manager and the
 * session service. switchLanguage runs the full sequence, while applyLanguage skips the cookie
 * refresh and LocaleProvider.updateLanguage.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import i18n.ContextLocaleWrapper;
import tracking.AnalyticsTracker;
import service.ServiceLocator;
import locale.LocaleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleHelper {
    /**
     * Does nothing when getCookies returns null, which happens whenever
     * AppContext2.isPushEnabled() is false.
     */
    public static void refreshSessionCookies() {

        List<String> cookies = getCookies();
        if (cookies != null) {
            List<String> newCookies = new ArrayList<>();
            boolean langValid = false;
            for (String cookieString : cookies) {
                // Matches any cookie whose JSON text contains "lang" anywhere, not only in its
                // name, and each match gets its value set to the current locale tag.
                if (!TextUtils.isEmpty(cookieString) && cookieString.contains("lang")) {
                    langValid = true;

                    try {
                        JSONObject cookieObject = new JSONObject(cookieString);
                        cookieObject.put("value", CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()));
                        newCookies.add(cookieObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    newCookies.add(cookieString);
                }
            }

            // No language cookie present: derive a "_lang" cookie from the first one
            if (!langValid && !newCookies.isEmpty()) {
                // The first cookie serves as a template, so the new one keeps its other JSON
                // fields and only its name and value are replaced. With an empty cookie list
                // nothing is added.
                String cookie = newCookies.get(0);
                try {
                    JSONObject cookieObject = new JSONObject(cookie);
                    cookieObject.put("name", "_lang");
                    cookieObject.put("value", CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()));
                    newCookies.add(cookieObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The same list goes to the cookie manager and, together with the current session id,
            // to the session service when one is registered.
            LZCookieManager.setCookies(newCookies);
            ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
            if (sessionService != null) {
                sessionService.saveLoginData(getSessionId(), newCookies);
            }
        }
    }

    public static void switchLanguage(Context context, int type, String language) {
        // Compared before setStoredLanguage, since afterwards the stored name would always match
        // and no restart would ever happen.
        boolean needRestart = !TextUtils.equals(language, CountryLocale.getStoredLanguageName());

        CountryLocale.setStoredLanguage(language);

        refreshSessionCookies();

        Locale locale = LocaleProvider.getLocale();
        // The wrapped context is stored in AppContext2, and the locale is also applied to the
        // application itself.
        AppContext2.setContext(ContextLocaleWrapper.applyLocale(context, locale));
        ContextLocaleWrapper.applyLocale(AppContext2.getApplication(), locale);

        LocaleProvider.updateLanguage(context, language);

        AnalyticsTracker.setLanguageProperty();
        broadcastLocaleChange(context, CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()));

        if (needRestart) {
            // Restarts only when the language name differs from the one stored before the call, so
            // choosing the same language again refreshes state without a restart.
            ProcessUtils2.restartProcess(context, "plugin");
        }


    }
    public static void applyLanguage(Context context, String language) {
        // Follows the same steps as switchLanguage, minus the cookie refresh and
        // LocaleProvider.updateLanguage.
        boolean needRestart = !TextUtils.equals(language, CountryLocale.getStoredLanguageName());
        CountryLocale.setStoredLanguage(language);

        Locale locale = LocaleProvider.getLocale();
        AppContext2.setContext(ContextLocaleWrapper.applyLocale(context, locale));
        ContextLocaleWrapper.applyLocale(AppContext2.getApplication(), locale);
        broadcastLocaleChange(context, CountryLocale.toLocaleTag(CountryLocale.getLanguageCode()));
        AnalyticsTracker.setLanguageProperty();
        if (needRestart) {
            ProcessUtils2.restartProcess(context, "plugin");
        }
    }
    public static List<String> getCookies(){
        if (AppContext2.isPushEnabled())
        return AppContext2.getLoginInterface().getCookies();
        else return null;
    }
    public static final  String getSpaceName(){
        return getSpacePrefix();
    }
    public static String getSessionId(){
        return AppContext2.isPushEnabled() ? AppContext2.getLoginInterface().getSessionId() : null;
    }
    /**
     * The data is nested under "info", serialized to a JSON string and sent with the event type as
     * extras, and LocalBroadcastManager delivers it only inside this process. For example,
     * broadcastLocaleChange sends {"info":{"locale":tag}} with the event type LocaleChange.
     */
    public static void sendLocalBroadcast(Context context,String eventType,com.alibaba.fastjson.JSONObject data) {
        final Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key",eventType);
        com.alibaba.fastjson.JSONObject payload = new com.alibaba.fastjson.JSONObject();
        payload.put("info",data);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value",payload.toJSONString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    public static void broadcastLocaleChange(Context context, String locale) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("locale", locale);
        sendLocalBroadcast(context,"LocaleChange", data);
    }
    public static final String getSpacePrefix(){
        return "innerSpace--";
    }
}
