/*
 * initAll runs three of the four setup steps in a fixed order: templates, then message hooks, then
 * notifications. initConfig is not invoked by initAll. The only state kept here is the static
 * template provider. initDxTemplates hands it to the DxMsgCardTemplateManager singleton at call
 * time, so setDxCardTemplateProvider has to run first for a provider to reach the manager. Every
 * step draws on the application held by Env.
 */
package message.core;

import android.app.Application;

import androidx.annotation.Nullable;

import app.pelrito.PelriToInitializer;

import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.IDxMsgCardTemplateProvider;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.platform.MessageSummaryManager;
import com.taobao.message.platform.SendMessageHookManager;

import chat.message.ImageSummary;
import chat.message.ImageUploadHook;
import chat.message.OrderCardSummary;
import chat.message.PlainTextSummary;
import chat.message.ProductCardSummary;
import chat.message.SystemNoticeSummary;
import chat.message.TextMessageSummary;
import chat.message.VideoDurationHook;
import chat.message.VideoSummary;
import chat.message.VoucherCardSummary;

import app.environment.AppEnvironment;

import java.util.List;

import notification.BlacklistNotificationFilter;
import notification.InternalSessionNotificationFilter;

/**
 * Static setup for the messaging SDK: PelriTo card templates, send hooks, summaries,
 * notifications and environment config.
 */
public class MessageSdkInitializer {
    /**
     * Stays null until setDxCardTemplateProvider is called, and null is then what initDxTemplates
     * passes on.
     */
    @Nullable
    public static IDxMsgCardTemplateProvider dxCardTemplateProvider;

    public static void initAll(List<String> filterChannels) {
        initDxTemplates();
        initMessageHooks();
        initNotifications(filterChannels);
    }

    public static void initDxTemplates() {
        PelriToInitializer.init(Env.getApplication());
        DxMsgCardTemplateManager.getInstance().setProvider(dxCardTemplateProvider);
    }

    public static void initConfig() {
        // Each value comes from a string resource through ConfigReader, so each boolean is true
        // only when its resource reads "true" in any letter case. Each result is pushed into the
        // AppEnvironment singleton.
        boolean isSeller = ConfigReader.getConfigBoolean(R.string.global_sdk_config_isSeller);
        AppEnvironment.getInstance().setSeller(isSeller);
        String platform = ConfigReader.getConfigString(R.string.global_sdk_config_platform);
        AppEnvironment.getInstance().setPlatform(platform);
        String appName = ConfigReader.getConfigString(R.string.global_sdk_config_appName);
        AppEnvironment.getInstance().setAppName(appName);
        boolean isOpenTranslateConfig = ConfigReader.getConfigBoolean(R.string.global_sdk_config_open_translate_business);
        AppEnvironment.getInstance().setOpenTranslateBusiness(isOpenTranslateConfig);
        boolean isOpenTranslatePanelConfig = ConfigReader.getConfigBoolean(R.string.global_sdk_config_open_translate_panel);
        AppEnvironment.getInstance().setOpenTranslatePanel(isOpenTranslatePanelConfig);

        boolean aeIsSeller = ConfigReader.getConfigBoolean(R.string.im_enable_is_ae_seller);
        // The site is set to 12 only when this flag is true; otherwise the site in AppEnvironment
        // is left as it was.
        if (aeIsSeller) {
            AppEnvironment.getInstance().setSite(12);
        }
    }

    public static void initNotifications(List<String> filterChannels) {
        MessageNotificationManager.getInstance().registerChannelListeners(filterChannels);
        // The two filters are added on every call, after the channel listeners are registered.
        MessageNotificationManager.getInstance().addFilter(new BlacklistNotificationFilter());
        MessageNotificationManager.getInstance().addFilter(new InternalSessionNotificationFilter());
    }

    public static void initMessageHooks() {
        Application application = Env.getApplication();

        // register message hooks
        SendMessageHookManager sendMessageHookManager = new SendMessageHookManager();
        sendMessageHookManager.registerMessageHook(3, new ImageUploadHook());
        SendMessageHookManager videoHookManager = new SendMessageHookManager();
        videoHookManager.registerMessageHook(6, new VideoDurationHook());

        // Summary transforms are keyed by an integer message type and are all built with the same
        // Env application; the keys used are 1, 2, 3, 4, 6, 10003, 10004 and 10005.
        MessageSummaryManager.registerMessageSummaryTransform(1, new PlainTextSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(2, new SystemNoticeSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(4, new TextMessageSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(3, new ImageSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(10004, new OrderCardSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(10003, new ProductCardSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(10005, new VoucherCardSummary(application));
        MessageSummaryManager.registerMessageSummaryTransform(6, new VideoSummary(application));
    }

    public static void setDxCardTemplateProvider(@Nullable IDxMsgCardTemplateProvider provider) {
        MessageSdkInitializer.dxCardTemplateProvider = provider;
    }
}
