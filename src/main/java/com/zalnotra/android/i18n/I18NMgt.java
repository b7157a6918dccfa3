/*
 * Holds the app's current country and language in a lazily created singleton and pushes them into
 * the Android resource configuration. init seeds them from the "_i18n_code_" preference.
 * onSharedPreferenceChanged re-parses that key when it changes and sends a package-local broadcast
 * on success. set validates and persists a choice before applying it, while fix applies one
 * without persisting. The getters derive host names and a JSON summary from the current pair.
 */
package com.zalnotra.android.i18n;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

import org.json.JSONObject;

public final class I18NMgt implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile I18NMgt mSingleton;
    private static LocaleList sLocaleList;

    static {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // Captured once at class load on API 24 and above; it stays null on older versions
                // or if the call throws.
                sLocaleList = LocaleList.getDefault();
            }
        } catch (Throwable e) {
        }
    }

    private final Context mContext;
    /**
     * These defaults stand until a stored code parses.
     */
    private Country mCountry = Country.DEFAULT;
    private Language mLanguage = Language.DEFAULT;
    private Locale mLocale;
    private boolean isSelected = false;
    private SharedPreferences sharedPreferences;
    private volatile boolean mStarted = false;

    private I18NMgt(Context context) {
        mContext = context;
        init();
    }

    private final boolean code2CounttyAndLanguage(String code) {
        if (TextUtils.isEmpty(code)) return false;
        // The code must split into exactly two parts on "-". For "xx-YY", the whole string is
        // looked up as a Language code and "yy" as a Country code. "xx" or "a-b-c" is rejected and
        // logged.
        String[] strings = code.split("-");
        if (strings != null && 2 == strings.length) {
            try {
                // A failed lookup leaves both fields at their previous values;
                // the return value is the only signal.
                Language language = Language.valueOfTag(code);
                Country country = Country.valueOfCode(strings[1].toLowerCase());
                if (null != language && null != country) {
                    mLanguage = language;
                    mCountry = country;
                    return true;
                }
            } catch (Throwable e) {
                mReporter.erroInfo("I18N", "code2CounttyAndLanguage", e);
            }
            return false;
        } else {
            mReporter.erroInfo("I18N", "init language[" + code + "] illegality");
            return false;
        }
    }

    /**
     * The first caller's context is kept for the singleton's lifetime; contexts passed later are
     * ignored.
     */
    public static I18NMgt getInstance(Context context) {
        if (mSingleton == null) {
            synchronized (I18NMgt.class) {
                if (mSingleton == null) {
                    mSingleton = new I18NMgt(context);
                }
            }
        }
        return mSingleton;
    }

    private final void saveLocalToSP(Country country, Language language) throws Exception {
        sharedPreferences = mContext.getSharedPreferences("_i18n_", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Scope is checked before anything is written, so an out-of-scope language throws and
        // leaves both the preference and the in-memory pair untouched.
        if (country.checkScope(language)) {
        } else {
            mReporter.erroInfo("I18N", "set language[" + language.getSubtag() + " is't " + country.getName() + " service scope");
            throw new Exception(language.getSubtag() + " is't " + country.getName() + " service scope");
        }
        StringBuilder builder = new StringBuilder().append("set county[").append(country.getName())
                .append("][").append(language.getTag()).append("]");
        // Only the language code is stored, and the country is recovered from its second "-" part
        // on the next parse. commit writes synchronously, and when the value changes, the listener
        // registered in init parses it too.
        editor.putString("_i18n_code_", language.getCode());
        editor.commit();
    }

    private void updateLocale(Country country, Language language) {
        mCountry = country;
        mLanguage = language;
        isSelected = true;

        // The locale is pushed into the stored context, and the Context that setLocale returns is
        // dropped.
        setLocale(mContext);
    }

    public final void fix(Country country, Language language, Context context)
            throws Exception {
        // Nothing is persisted here, so a new instance starts again from the stored code.
        updateLocale(country, language);
        setLocale(context);
    }

    public final String getAkamaiCDNDomain() {
        // Builds a host from the country code followed by a fixed suffix.
        return mCountry.getCode() + "-live.slatic.net";
    }

    public final String getAliCDNDomain() {
        return "gw.alicdn.com";
    }


    public final Country getENVCountry() {
        return mCountry;
    }

    public final String getENVCDNDomain() {
        return "laz-img.alicdn.com";
    }

    @Deprecated
    public final String getENVFontTypeFace() {
        return null;
    }

    public final Language getENVLanguage() {
        return mLanguage;
    }

    public final String getENVMtopDomain() {
        // Both mtop getters pass a fixed prefix to Country.getDomain, so the result follows the
        // current country.
        return mCountry.getDomain("acs-m.lazada");
    }

    public final String getENVString(String namespace, String key) {
        // Returns null for every namespace and key.
        return null;
    }

    public String getI18nJSONStr() {
        // Builds {"language": tag, "regionID": code}; any Throwable while building returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", getENVLanguage().getTag());
            jsonObject.put("regionID", getENVCountry().getCode());
            return jsonObject.toString();
        } catch (Throwable e) {
        }

        return null;
    }

    public final String getPreENVMtopDomain() {
        return mCountry.getDomain("acs-wapa.lazada");
    }

    public final String getStaticPageDomain() {
        return mCountry.getDomain("pages.lazada");
    }

    public final void init() {
        try {
            sharedPreferences = mContext.getSharedPreferences("_i18n_", Context.MODE_PRIVATE);
            // The listener is registered before the first read, so later writes to the code key
            // are re-parsed in onSharedPreferenceChanged.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            String code = sharedPreferences.getString("_i18n_code_", null);
            // isSelected is true only when the stored code parsed. Otherwise the previous
            // values remain.
            if ((isSelected = code2CounttyAndLanguage(code))) {
                mReporter.info("I18N", "init successfully sp_value [" + mCountry.getCode() + "][" + mLanguage.getTag() + "]");
            } else {
                mReporter.erroInfo("I18N", "init failed default_value [" + mCountry.getCode() + "][" + mLanguage.getTag() + "]");
            }
            // This runs whether or not parsing succeeded, so the default pair becomes the locale
            // on failure. Any Throwable in init is swallowed, and the constructor still finishes.
            setLocale(mContext);
        } catch (Throwable e) {
        }
    }

    public final boolean isSelected() {
        return isSelected;
    }

    @Deprecated
    private final void fromSim() {
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        try {
            // Other keys in the same file are ignored.
            if (TextUtils.equals(key, "_i18n_code_")) {
                String code = prefs.getString("_i18n_code_", null);
                // The fields change here without setLocale, so the resource configuration keeps
                // its old locale. The broadcast goes out only when parsing succeeds.
                if ((code2CounttyAndLanguage(code))) {
                    Intent intent = new Intent("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
                    intent.setPackage(mContext.getPackageName());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                mReporter.erroInfo("I18N", "onSharedPreferenceChanged[" + key + "] successfully");
            }
        } catch (Throwable e) {
            mReporter.erroInfo("I18N", "onSharedPreferenceChanged[" + key + "]", e);
        }
    }

    public final void set(Country country,
                          Language language) throws Exception {
        // Persisting comes first: if the scope check throws, updateLocale never runs.
        saveLocalToSP(country, language);
        updateLocale(country, language);
    }

    public final void update(String countrySubtag) {
    }

    public final Context setLocale(Context context) {
        StringBuilder builder = new StringBuilder().append("setLocale() called with: context = [").append(context).append("]");
        try {
            String tag = Util.getLanguage(mLanguage);
            // The region is the upper-cased country code, e.g. "sg" gives "SG"; the language part
            // comes from Util.getLanguage.
            mLocale = new Locale(tag, mCountry.getCode().toUpperCase());
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // API 24 and above use Configuration.setLocale; older versions assign the locale
            // field.
            if (Build.VERSION.SDK_INT >= 24) {
                configuration.setLocale(mLocale);
            } else {
                configuration.locale = mLocale;
            }
            // This mutates the given context's Resources in place, so the change applies even
            // where the returned Context is ignored.
            resources.updateConfiguration(configuration, displayMetrics);
            builder = new StringBuilder().append("setLocale ").append(resources.getConfiguration().toString()).append(" successfully");

            // On success this returns a new context built from the updated configuration; on any
            // Throwable the original context comes back.
            return context.createConfigurationContext(configuration);
        } catch (Throwable throwable) {
            builder = new StringBuilder().append("setLocale(")
                    .append(mLanguage.getTag()).append(") failed");
        }

        return context;
    }

    /**
     * The default reporter drops every message, and setReporter replaces it unless given null.
     */
    private I18NReporter mReporter = new I18NReporter() {
        public void info(String tag, String string) {
        }

        public void erroInfo(String tag, String string) {
        }

        public void erroInfo(String tag, String string, Throwable th) {
        }
    };

    public final void setReporter(I18NReporter i18NReporter) {
        if (null != i18NReporter) {
            mReporter = i18NReporter;
        }
    }

    public final void start() {
        // Only the first call sets mStarted; later calls return at once.
        if (mStarted) return;
        StringBuilder builder = new StringBuilder()
                .append("start successfully currnet countryCode:[").append(mCountry.getCode()).append("]")
                .append("languageTag:[").append(mLanguage.getTag()).append("]");
        mStarted = true;
    }

    public static final class Update {
        public static void check() {
        }

        public static void download() {
        }

        public static void replace() {
        }
    }

}
