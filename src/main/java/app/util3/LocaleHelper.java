/*
 * Turns the app language reported by the environment service into a Locale and applies it to an
 * activity. getAppLocale splits a tag such as "en_US" on underscores. applyLocaleToActivity reads
 * that locale through the shared singleton. From API 24 it installs the locale as an override
 * configuration; on older releases it updates the activity's resources in place. Failures while
 * applying are logged as warnings and never thrown to the caller.
 */
package app.util3;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Locale;

public class LocaleHelper {
    public static LocaleHelper instance;
    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static LocaleHelper getInstance() {
        if (instance == null) {
            synchronized (LocaleHelper.class) {
                if (instance == null) {
                    instance = new LocaleHelper();
                }
            }
        }
        return instance;
    }

    public void reset() {
    }

    public final Locale getAppLocale() {
        String appLanguage = RVProxy.get(RVEnvironmentService.class).getAppLanguage();
        // Returns null when the environment service reports no language at all.
        if (TextUtils.isEmpty(appLanguage)) {
            return null;
        }

        Locale locale = null;
        String[] languageStrSplit = appLanguage.split("_");
        // Any tag whose first part is "zh" maps to SIMPLIFIED_CHINESE, so "zh_TW" does too;
        // otherwise "en_US" gives Locale("en", "US") and "fr" gives Locale("fr"), and any parts
        // after the second are ignored.
        if (TextUtils.equals("zh", languageStrSplit[0])) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = languageStrSplit.length > 1
                    ? new Locale(languageStrSplit[0], languageStrSplit[1])
                    : new Locale(languageStrSplit[0]);
        }
        return locale;
    }

    public void applyLocaleToActivity(Activity activity) {
        try {
            Locale newLocale = LocaleHelper.getInstance().getAppLocale();

            Configuration config = new Configuration();
            // From API 24 the locale also becomes the process-wide default LocaleList;
            // applyOverrideConfiguration is only accepted before the activity's resources are
            // first used, so this must run early in the activity's setup.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                config.setLocale(newLocale);
                LocaleList localeList = new LocaleList(newLocale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLayoutDirection(newLocale);
                }
                activity.applyOverrideConfiguration(config);
            } else {
                // Older releases set the locale field directly and push the configuration into the
                // activity's resources.
                config.locale = newLocale;
                activity.getResources().updateConfiguration(config,
                        activity.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
