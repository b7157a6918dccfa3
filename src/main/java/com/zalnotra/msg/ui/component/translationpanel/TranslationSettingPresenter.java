/*
 * Keeps a chat session's translation language pair in the key-value store and keeps it in step
 * with the server. fetchLanguageList asks for the offered languages and turns the JSON reply into
 * a TranslationLanguages tree, where each source entry holds its allowed targets. It stores the
 * server's default pair when that pair is complete, makes the stored target fit the stored source,
 * and then passes the tree to the listener. updateLanguageSetting posts a chosen pair and reports
 * success or failure to the same listener. The storage keys, both requests and the fallback all
 * read the fields, so setConversationInfo and setContext should run before these calls.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import app.environment.AppEnvironment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.translation.model.TranslationLanguages;

public class TranslationSettingPresenter {
    /**
     * Receives the fetched language tree and the outcome of updates; each callback use is
     * null-checked.
     */
    public TranslationSettingListener listener;
    /**
     * Used for the default-language strings in the fallback and for toasts; it stays null until
     * setContext is called.
     */
    public Context context;

    public String targetUserId;
    /**
     * Appended to each storage key so each conversation keeps its own pair, and sent in both
     * request bodies; when no session is set, Java string concatenation appends the text null
     * instead.
     */
    public String sessionId;

    public TranslationSettingPresenter(TranslationSettingListener listener) {
        this.listener = listener;
    }

    /**
     * The four getters and two savers share one key scheme, a fixed prefix plus sessionId, so each
     * side of the pair is stored as a code under one key and a display name under another.
     */
    public String getSourceBreviary(){
        return OpenKVStore.getStringKV("sp_translation_source_breviary"+sessionId);
    }
    public String getSourceLanguage(){
        return OpenKVStore.getStringKV("sp_translation_source_language"+sessionId);
    }
    public String getTargetBreviary() {
        return OpenKVStore.getStringKV("sp_translation_target_breviary"+sessionId);
    }
    public String getTargetLanguage() {
        return OpenKVStore.getStringKV("sp_translation_target_language"+sessionId);
    }

    /**
     * Writes the two keys one after the other; callers pass the code first and the display name
     * second.
     */
    public void saveSourceLanguage(String breviary, String language) {
        OpenKVStore.addStringKV("sp_translation_source_breviary"+sessionId,breviary);
        OpenKVStore.addStringKV("sp_translation_source_language"+sessionId,language);
    }

    public void saveTargetLanguage(String breviary, String language) {
        OpenKVStore.addStringKV("sp_translation_target_breviary"+sessionId,breviary);
        OpenKVStore.addStringKV("sp_translation_target_language"+sessionId,language);
    }

    // Falls back to the default target language when the saved one is not offered for the saved source language.
    public final void ensureTargetLanguage(TranslationLanguages translationLanguages){
        if (translationLanguages == null) {
            return;
        }
        List<LanguageBean> languages = translationLanguages.getLanguages();
        if (languages == null) {
            return;
        }
        // Reads what is stored now, which in fetchLanguageList already includes any server
        // defaults saved just before.
        String sourceBreviary = getSourceBreviary();
        String targetBreviary = getTargetBreviary();
        boolean exists = false;
        // Only the inner loop breaks, so the outer scan goes on over each source entry, and exists
        // ends true if any entry with the stored source code lists the stored target code.
        // Example: stored source en, stored target th, and the en entry lists only id and vi, so
        // exists stays false.
        for (int i = 0; i < languages.size(); i++) {
            if (TextUtils.equals(sourceBreviary, languages.get(i).getBreviary())) {
                List<LanguageBean> targetList = languages.get(i).getTargetList();
                if (targetList != null && !targetList.isEmpty()) {
                    for (int j = 0; j < targetList.size(); j++) {
                        if (TextUtils.equals(targetBreviary, targetList.get(j).getBreviary())) {
                            exists = true;
                            break;
                        }
                    }
                }
            }
        }
        // Also reached when the stored source code matches no entry; the fallback reads string
        // resources, so context must be set by then.
        if (!exists) {
            saveTargetLanguage(context.getString(R.string.lazada_im_translation_target_breviary_default), context.getString(R.string.lazada_im_translation_target_language_default));
        }
    }

    /**
     * Static entry point used by the response callback; it only forwards to ensureTargetLanguage.
     */
    public static void verifyTargetLanguage(TranslationSettingPresenter presenter, TranslationLanguages translationLanguages) {
        presenter.ensureTargetLanguage(translationLanguages);
    }

    public void fetchLanguageList() {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // A remote config entry can override the API name; a missing or empty entry falls back to
        // the built-in name.
        String api = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_language_map_api_key");
        requestParams.put("apiName", (TextUtils.isEmpty(api) ? "mtop.global.im.web.seller.translation.langmap.get": api));
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", true);
        requestParams.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lang", AppEnvironment.getInstance().getLanguage());
        // The current user is the source side and the chat partner the target side, whose type
        // comes from getMappedAccountType.
        jsonObject.put("sourceUserId", ConfigManager.getInstance().getLoginAdapter().getUserId(ConfigManager.getInstance().getLoginAdapter().getIdentifier()));
        jsonObject.put("sourceUserType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        jsonObject.put("targetUserId", targetUserId);
        jsonObject.put("targetUserType", getMappedAccountType());
        jsonObject.put("sessionId", sessionId);
        requestParams.put("requestData", jsonObject.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestParams, new IResultListener() {
            @Override
            public void onResult(int responseCode, Map<String, Object> responseHeader) {
                // Created before any branch so the listener gets a non-null object, left empty
                // when the request fails or the reply cannot be read.
                TranslationLanguages translationLanguages = new TranslationLanguages();
                if(HttpURLConnection.HTTP_OK != responseCode) {
                    // On a non-OK code the retCode header is shown only in debug builds; the
                    // listener below is still called with the empty result.
                    if (Env.isDebug()) {
                        if (responseHeader != null && !responseHeader.isEmpty()) {
                            String errorMessage = (String)responseHeader.get("retCode");
                            Toast.makeText(getContext(TranslationSettingPresenter.this),errorMessage,Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (responseHeader == null || responseHeader.isEmpty()) {
                } else {
                    String resel = (String) responseHeader.get("responseData");
                    if (!TextUtils.isEmpty(resel)) {
                        JSONObject jo = JSON.parseObject(resel);
                        if (jo != null) {
                            String firstCode = jo.getString("defaultSourceLangBreviary");
                            String secondCode = jo.getString("defaultTargetLangBreviary");
                            String firstName = null;
                            String secondName = null;
                            JSONArray languageArray = null;
                            // translationLangs is preferred, and result is read only when that key
                            // is absent.
                            if(jo.containsKey("translationLangs")) {
                                languageArray = jo.getJSONArray("translationLangs");
                            } else if(jo.containsKey("result")) {
                                languageArray = jo.getJSONArray("result");
                            }
                            if (languageArray != null && !languageArray.isEmpty()) {
                                ArrayList<LanguageBean> languages = new ArrayList();

                                for(int i = 0; i < languageArray.size(); ++i) {
                                    JSONObject l = languageArray.getJSONObject(i);
                                    LanguageBean languageBean = new LanguageBean();
                                    List<LanguageBean> targetLanguageBeans = new ArrayList();
                                    languageBean.setBreviary(l.getString("breviary"));
                                    languageBean.setLangName(l.getString("langName"));
                                    // This match runs before the empty-value filter, so a
                                    // default-source entry with an empty langName sets firstName
                                    // to empty, which later stops the defaults from being saved.
                                    if(TextUtils.equals(firstCode, languageBean.getBreviary())) {
                                        firstName = languageBean.getLangName();
                                    }
                                    // Entries missing a code or a name are dropped; target entries
                                    // below are not filtered this way.
                                    if (TextUtils.isEmpty(languageBean.getBreviary()) || TextUtils.isEmpty(languageBean.getLangName())) {
                                        continue;
                                    }
                                    JSONArray targetLanguageArray = l.getJSONArray("targetList");
                                    if (targetLanguageArray != null && !targetLanguageArray.isEmpty()) {
                                        for (int targetIndex = 0; targetIndex < targetLanguageArray.size(); ++targetIndex) {
                                            LanguageBean bean = new LanguageBean();
                                            bean.setBreviary(targetLanguageArray.getJSONObject(targetIndex).getString("breviary"));
                                            bean.setLangName(targetLanguageArray.getJSONObject(targetIndex).getString("langName"));
                                            targetLanguageBeans.add(bean);
                                            // Each matching target in each source entry overwrites
                                            // secondName, so the last match in reply order wins.
                                            if (TextUtils.equals(secondCode, bean.getBreviary())) {
                                                secondName = bean.getLangName();
                                            }
                                        }
                                    }
                                    languageBean.setTargetList(targetLanguageBeans);
                                    languages.add(languageBean);
                                }

                                translationLanguages.setLanguages(languages);
                                translationLanguages.setFirstCode(firstCode);
                                translationLanguages.setFirstName(firstName);
                                translationLanguages.setSecondCode(secondCode);
                                translationLanguages.setSecondName(secondName);
                                // Defaults are stored only when all four values are present, and
                                // they overwrite whatever pair was stored for this session.
                                if(!TextUtils.isEmpty(firstCode) && !TextUtils.isEmpty(firstName)
                                        && !TextUtils.isEmpty(secondCode)  && !TextUtils.isEmpty(secondName)) {
                                    saveSourceLanguage(firstCode, firstName);
                                    saveTargetLanguage(secondCode, secondName);
                                }
                                // Runs after the save, so a default target not offered for the
                                // default source is replaced at once; it is skipped when the reply
                                // has no language array.
                                verifyTargetLanguage(TranslationSettingPresenter.this, translationLanguages);
                            }
                        }
                    }
                }
                // Reached on every path, after success or failure.
                if(listener != null) {
                    listener.onGetRemoteLanguage(translationLanguages);
                }
            }
        });
    }


    // Maps the own account type to the account type of the chat partner.
    public final int getMappedAccountType() {
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(null);
        // Swaps 1 and 2, turns 11 into 12, and maps any other value, 12 included, to 11.
        if(accountType == 2) {
            return 1;
        } else if (accountType == 1) {
            return 2;
        } else if (accountType == 11) {
            return 12;
        }
        return 11;
    }

    /**
     * Static accessors let the anonymous callbacks read the fields through the outer instance.
     */
    public static Context getContext(TranslationSettingPresenter presenter) {
        return presenter.context;
    }

    public static TranslationSettingListener getListener(TranslationSettingPresenter presenter) {
        return presenter.listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * onGetRemoteLanguage follows fetchLanguageList; the other two follow updateLanguageSetting.
     */
    public interface TranslationSettingListener {
        void onGetRemoteLanguage(TranslationLanguages translationLanguages);
        void onSetLanguageSuccess();
        void onSetLanguageFail();
    }

    /**
     * Must be called before fetching or saving, since the storage keys and the request bodies both
     * read these fields.
     */
    public void setConversationInfo(String targetUserId, String sessionId) {
        this.targetUserId = targetUserId;
        this.sessionId = sessionId;
    }


    public void updateLanguageSetting(final String sourceCode, final String targetCode) {
        // When the skip flag is on and a listener is set, success is reported without any request;
        // with no listener the request is still sent.
        if(AppEnvironment.getInstance().shouldSkipRemoteUpdate() && listener != null) {
            listener.onSetLanguageSuccess();
            return;
        }
        Map<String, Object> requestParams = new HashMap<String, Object>();
        String api = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");
        requestParams.put("apiName", (TextUtils.isEmpty(api) ?
        "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting" :api));
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", true);
        requestParams.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("translateSourceLanguage", sourceCode);
        jsonObject.put("translateTargetLanguage", targetCode);
        jsonObject.put("accessToken", AccountCredentialUtil.getAccessToken());
        jsonObject.put("accessKey", AccountCredentialUtil.getAccessKey());
        // Translation-on and agreement flags are sent with each pair, as strings rather than
        // booleans.
        jsonObject.put("translationOn", "true");
        jsonObject.put("translationAgreement", "true");
        jsonObject.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        jsonObject.put("sessionId", sessionId);
        requestParams.put("requestData", jsonObject.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestParams, new IResultListener() {
            @Override
            public void onResult(int responseCode, Map<String, Object> responseHeader) {
                // Only the HTTP code decides the outcome; the reply body is not read.
                if(HttpURLConnection.HTTP_OK == responseCode){
                    if(listener != null) {
                        listener.onSetLanguageSuccess();
                    }
                }else{
                    if(listener != null) {
                        listener.onSetLanguageFail();
                    }
                    // The failure toast is shown even when there is no listener, and it needs
                    // context to be set.
                    Toast.makeText(context,R.string.imui_static_error_tip_try_again,Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
