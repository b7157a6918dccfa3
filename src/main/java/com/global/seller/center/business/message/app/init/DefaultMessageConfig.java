/*
 * Supplies the messaging kit's settings through IMessageConfig: a country-specific business type,
 * a fixed account type, namespace and encryption flag, a business code picked from the app config,
 * access credentials, the master user id, and a table that maps logical API keys to remote API
 * names. No getter keeps state, so the kit may call them in any order and as often as it needs.
 * The business type and business code are read fresh from the locale and the app config on each
 * call.
 */
package com.global.seller.center.business.message.app.init;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;

import com.global.seller.center.middleware.kit.config.IMessageConfig;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class DefaultMessageConfig implements IMessageConfig {

    @Override
    public String getAusBizType() {
        // The prefix is kept even when the country lookup fails, so the result is never null; with
        // country code "SG" the result is the prefix followed by "SG".
        String bizType = "lazada-im-";
        try {
            bizType += CountryLocale.getCountryCode();
        } catch (Exception e) {
            MessageLog.e("DefaultEnvParamsProvider", e);
        }
        return bizType;
    }

    @Override
    public int getAccountType(String s) {
        return 2;
    }

    @Override
    public long getBizCode() {
        // The code is 0 when the app config reports the setting page flag and 1 otherwise; it is
        // read on each call, so a config change shows on the next call.
        return AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage() ? 0L : 1L;
    }

    @Override
    public boolean encryptMessageData() {
        return false;
    }

    @Override
    public String getMtopAccessKey() {
        return "YOUR_MTOP_ACCESS_KEY";
    }

    @Override
    public String getMtopAccessToken() {
        return "YOUR_MTOP_ACCESS_TOKEN";
    }


    @Override
    public String getMasterUserId(String s) {
        // The argument is ignored, and the same master id is returned for any account, read from
        // the master account provider at call time.
        return LazadaMasterAccountProvider.getMasterId();
    }

    @Override
    public int getNamespace(String s) {
        return 1;
    }

    @Override
    public Map<String, String> getRemoteApis() {
        // A new map is built on every call, so a caller that edits the result does not change what
        // later calls return; all keys below are distinct, so no entry overwrites another.
        Map<String, String> remoteApis = new HashMap<>();
        remoteApis.put("sync_data_api_key", "mtop.taobao.wireless.lz.seller.sync");
        remoteApis.put("get_download_token_api_key", "mtop.im.use.app.seller.mtopImMediaService.getDownloadToken");
        remoteApis.put("send_message_api_key", "mtop.im.receiver.app.seller.imMessage.sendImMessage");
        remoteApis.put("get_confing_setting", "mtop.im.use.app.seller.mtopImSettingService.getSettingsForSeller");
        remoteApis.put("message_setting_list_switch_api_key", "mtop.messagebox.app.seller.listSwitch");
        remoteApis.put("message_setting_switch_api_key", "mtop.messagebox.app.seller.updateSwitch");
        remoteApis.put("query_message_list_api_key", "mtop.im.use.seller.messagebox.queryMessageListBySessionId");
        remoteApis.put("get_account_api_key", "mtop.im.use.app.seller.mtopImAccountService.getUserAccountInfo");
        remoteApis.put("open_session_api_key", "mtop.im.use.app.seller.mtopImSessionViewService.openSession");
        remoteApis.put("put_range_offset_api_key", "mtop.lazada.im.app.seller.session.read");
        remoteApis.put("upload_log_service_api_key", "mtop.im.use.app.seller.mtopLogService.uploadLog");
        remoteApis.put("batch_send_message_api_key", "mtop.im.receiver.app.seller.imMessage.batchSendImMessage");
        remoteApis.put("query_session_list_api_key", "mtop.im.use.app.seller.messagebox.querySessionList");
        remoteApis.put("session_view_star", "mtop.im.receiver.app.seller.sessionview.star");
        remoteApis.put("session_view_unstar", "mtop.im.receiver.app.seller.sessionview.unstar");
        remoteApis.put("session_view_color_tag", "mtop.global.im.seller.app.sessionview.colortag");
        remoteApis.put("get_expression_list_api_key", "mtop.im.use.app.seller.mtopImEmojiService.getAll");
        remoteApis.put("translation_update_api_key", "mtop.global.im.app.seller.translation.agreement.update");
        remoteApis.put("translation_language_map_api_key", "mtop.global.im.app.seller.translation.langmap.get");
        remoteApis.put("translation_generaltranslate_api_key", "mtop.global.im.app.seller.translation.sync");
        remoteApis.put("translation_get_api_key", "mtop.lazada.im.seller.translation.setting.get");
        remoteApis.put("qaanswer_answer_api_key", "mtop.global.im.app.seller.qaMsg.send");
        remoteApis.put("qaanswer_needqadiv_api_key", "mtop.global.im.web.seller.qa.needQADiv");
        remoteApis.put("translation_update_setting", "mtop.lazada.im.seller.translation.setting.update");
        remoteApis.put("translation_get_agreement_key", "mtop.global.im.app.seller.translation.detail.get");
        remoteApis.put("chatting_bottom_quick_reply_api_key", "mtop.global.im.app.seller.quickreply.get");
        remoteApis.put("chatting_setting_colortag_api_key", "mtop.im.ae.receiver.app.seller.sessionview.colortag");
        remoteApis.put("chatting_setting_get_userinfo_api_key", "mtop.global.im.biz.seller.buyerprofile.get");
        remoteApis.put("chatting_auto_reply_save_api_key", "mtop.global.im.app.seller.autoreply.save");
        remoteApis.put("im_chat_report_message", "mtop.global.im.biz.seller.report");
        remoteApis.put("im_chat_report_category", "mtop.global.im.biz.seller.report.reason");

        remoteApis.put("im_chat_recall_message", "mtop.im.receiver.seller.msg.recall");
        remoteApis.put("get_session_tag_api_key", "mtop.global.im.app.seller.usertag.query");

        remoteApis.put("chatting_setting_user_blacklist_add", "mtop.lazada.im.app.seller.user.blacklist.add");
        remoteApis.put("chatting_setting_user_blacklist_delete", "mtop.lazada.im.app.seller.user.blacklist.delete");
        remoteApis.put("chatting_setting_user_blacklist_query", "mtop.lazada.im.app.seller.user.blacklist.get");
        // This key maps to the same remote API as im_chat_report_category, so block reasons and
        // report categories come from one endpoint.
        remoteApis.put("chatting_setting_user_blacklist_reason_query", "mtop.global.im.biz.seller.report.reason");
        remoteApis.put("batch_put_range_offset", "mtop.lazada.im.seller.batch.putrangereadoffset");
        return remoteApis;
    }
}
