/*
 * Starts the mini-app runtime. The first call to init sets up the container, feed generator and
 * share services, and every call then starts the SDK through MiniAppSdkHelper. The feed generator
 * gets a provider that reads bizcode, Mtop, locale, session and SPM values whenever each method is
 * invoked.
 */
package app.miniapp;

import com.alibaba.triver.GarbeRoSDK;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;
import com.zalnotra.android.feedgenerator.base.IFeedGeneratorSDKRuntimeProvider;
import com.zalnotra.android.feedgenerator.base.log.NetLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.util.Logger2;
import mtopsdk.mtop.intf.Mtop;
import app.mtop.MtopRequestBuilder;
import service.ServiceLocator;

public class MiniAppInitializer {

    /**
     * Shared across all callers in the process. It becomes true as soon as the first init begins,
     * not when its setup finishes.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(GarbeRoSDK.InitListener listener) {
        // getAndSet returns the old value, so only one caller ever sees false, even under
        // concurrent calls. If initContainerService throws, the flag is already true and later
        // calls skip all three setups.
        if (!initialized.getAndSet(true)) {
            initContainerService();
            initFeedGenerator();
            initShareService();
        }
        Logger2.logDebug("MiniAppInitializer", "init Mini App start...");
        // Runs on every init call, outside the one-time guard.
        MiniAppSdkHelper.init(AppContext2.getApplication(), listener);
        Logger2.logDebug("MiniAppInitializer", "init Mini App End.");
    }

    public static void initFeedGenerator() {
        // None of the provider methods caches a value, so each call reflects the current session
        // and locale.
        FeedGeneratorSDKRuntime.getInstance().init(AppContext2.getApplication(), new IFeedGeneratorSDKRuntimeProvider() {

            @Override
            public String getAppBizCode() {
                return "Lazada_seller";
            }

            @Override
            public Mtop getMtopInstance() {
                return MtopRequestBuilder.getMtop();
            }

            @Override
            public String getCountryCode() {
                return CountryLocale.getCountryCode();
            }

            @Override
            public String getLanguageCode() {
                return CountryLocale.getLanguageCode();
            }

            @Override
            public long getShopId() {
                // Without a session service, the provider falls back to -1 for the shop id and to
                // "" for the user id and name.
                ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                if (sessionService != null) {
                    return sessionService.getShopId();
                }
                return -1;
            }

            @Override
            public String getSpmA() {
                // 尝试获取SC层定义的SPM_A值
                try {
                    // Reflection looks up the class by name and reads its static SPM_A field. A
                    // missing class or field, or any other exception, yields "".
                    Class<?> utModule = Class.forName("com.sc.lazada.component.UTModule");
                    Field spmA = utModule.getDeclaredField("SPM_A");
                    String value = String.valueOf(spmA.get(null));
                    // String.valueOf turns a null field into the text "null", so that value is
                    // treated the same as empty.
                    if (StringUtils2.isNotEmpty(value) && !StringUtils2.isEqual("null", value)) {
                        return value;
                    }
                    return "";
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public String getUserId() {
                ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                if (sessionService != null) {
                    return sessionService.getUserId();
                }
                return "";
            }

            @Override
            public String getUserName() {
                ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                if (sessionService != null) {
                    return sessionService.getUserName();
                }
                return "";
            }

            @Override
            public NetLog getNetLogHandler() {
                return null;
            }
        });
    }

    public static void initContainerService() {
        // There is no null check here, so the container service must be registered before init
        // runs, or this line throws.
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.init(AppContext2.getContext());
    }

    public static void initShareService() {
        // The share service is optional: if it is not registered, this setup is skipped, unlike
        // the container service.
        IShareService service = ServiceLocator.getInstance().getService(IShareService.class);
        if (service != null) {
            service.init(AppContext2.getContext());
        }
    }
}
