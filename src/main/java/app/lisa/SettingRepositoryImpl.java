/*
 * Implements the IM setting repository on top of mtop calls and local preferences. getIMSettings
 * and switchLisa return Observables that do the work on a background scheduler and deliver on the
 * main thread. getSetting and saveSetting pass results to a caller-supplied listener. The two
 * guidance checks are decided on the device, from app config, an A/B experiment and a per-user
 * timestamp.
 */
package app.lisa;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.global.seller.center.business.message.setting.ISettingRepository;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import app.abtest2.AbLabManager;
import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import io.reactivex.Observable;
import app.scheduler.Schedulers;
import service.ServiceLocator;
import app.threading.SchedulerProvider;
import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SettingRepositoryImpl implements ISettingRepository {

    /**
     * Converts an org.json object into a fastjson JSONObject by parsing its string form again.
     * parseLisaResponse does exactly the same thing for the LISA switch call.
     */
    public static JSONObject parseSettingResponse(org.json.JSONObject data) throws JSONException {
        return JSON.parseObject(data.toString());
    }

    public static JSONObject parseLisaResponse(org.json.JSONObject data) throws JSONException {
        return JSON.parseObject(data.toString());
    }

    @Override
    public Observable<JSONObject> getIMSettings() {
        // The only parameter is the current language code, so the server returns the settings page
        // localized for that language.
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", CountryLocale.getLanguageCode());
        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(data -> parseSettingResponse(data))
                .setApi("mtop.lazada.im.app.seller.page.setting")
                .setParams(params)
                .setRemote(true)
                .setVersion("1.0")
                .build())
                .subscribeOn(SchedulerProvider.background())
                .observeOn(Schedulers.mainThread());
    }

    @Override
    public void getSetting(String code, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // Fetches a single setting by code; the result goes to the listener rather than being
        // returned.
        NetUtil.getConfigured("mtop.global.im.seller.setting.get", "1.0", true, true, params, listener);
    }

    @Override
    public boolean needShowNotificationGuidance() {
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            // The experiment id depends on whether the environment is online; only the "group"
            // variation is read.
            Variation variation = UTABTest.activate(AbLabManager.getLabRegion(),
                    EnvConfig.isOnline() ? "17313160817411" : "17306917517355")
                    .getVariation("group");
            if (variation != null) {
                // Guidance is on only when the variation's "base" value is exactly "new". Any
                // other value, or a missing variation, leaves the method returning false.
                return TextUtils.equals(variation.getValueAsString("base"), "new");
            }
        }
        return false;
    }

    @Override
    public boolean needShowNotificationGuidanceDialog() {
        boolean show = false;
        if (needShowNotificationGuidance()) {
            // Reads the last-shown time for the current user. A missing entry defaults to 0, so a
            // user who has never seen the dialog passes the 7-day check whenever guidance is
            // enabled. This method only reads the timestamp and never updates it.
            long last = UserPreferences.forUser(ServiceLocator.getInstance().getService(ISessionService.class).getUserId())
                    .getLong("key_notification_guidance_last_show_time", 0);
            // 距上次展示满 7 天
            if (System.currentTimeMillis() >= (last + 604800000L)) {
                show = true;
            }
        }
        return show;
    }

    @Override
    public void saveSetting(String code, String value, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("value", value);
        // Sends code and value as a POST map; success or failure is reported to the listener.
        NetUtil.postDefaultMap("mtop.global.im.seller.setting.save", params, listener);
    }

    @Override
    public Observable<JSONObject> switchLisa(String buyerId, boolean flag) {
        JSONObject data = new JSONObject();
        // Unlike getIMSettings, the parameters go as a JSON string body holding buyerId and the
        // boolean flag.
        data.put("buyerId", buyerId);
        data.put("flag", flag);
        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(json -> parseLisaResponse(json))
                .setApi("mtop.lazada.im.seller.session.lisa.doswitch")
                .setData(data.toJSONString())
                .setRemote(true)
                .setVersion("1.0")
                .build())
                .subscribeOn(SchedulerProvider.background())
                .observeOn(Schedulers.mainThread());
    }
}
