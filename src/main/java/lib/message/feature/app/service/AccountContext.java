/*
 * Holds the Q&A screens' account state as one eagerly created singleton. The account id is read
 * live from AccountProvider. The Q&A config is kept in memory and also written as JSON to private
 * preferences. Reads go through getConfig, which loads the stored JSON once if memory is empty. So
 * tabs, guidelines and report reasons are available before a new config is saved. Saving and
 * loading share the instance lock.
 */
package lib.message.feature.app.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.dto.GuideLineDto;
import com.zalnotra.msg.ui.dto.QaReportItemDto;
import com.zalnotra.msg.ui.dto.QnaConfigData;
import com.zalnotra.msg.ui.view.common.SmallTabView;

import java.util.List;

import account.AccountProvider;
import app.context.AppContext2;

/**
 * The Q&amp;A screens' account state: the message account's id and the last Q&amp;A config the
 * server sent (tabs, answer guidelines, report reasons), kept in preferences so the next start
 * shows it before the new config arrives.
 */
public class AccountContext {

    private static final String PREFS = "qna_account_context";
    private static final String KEY_CONFIG = "qna_config";

    private static final AccountContext sInstance = new AccountContext();

    /**
     * This is null until a config is saved or loaded from preferences.
     */
    private QnaConfigData config;

    public static AccountContext getInstance() {
        return sInstance;
    }

    public String getAccountId() {
        return AccountProvider.getAccountId();
    }

    /**
     * The in-memory value changes even when there is no context to save it to. apply() writes to
     * disk in the background, and readers in this process already see the new value.
     */
    public synchronized void saveQnaConfig(QnaConfigData configData) {
        config = configData;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_CONFIG, JSON.toJSONString(configData)).apply();
        }
    }

    public List<SmallTabView.SmallTabDto> getQnaTabs() {
        QnaConfigData data = getConfig();
        return data == null ? null : data.getTabs();
    }

    public List<GuideLineDto> getGuideLines() {
        QnaConfigData data = getConfig();
        return data == null ? null : data.getGuideline();
    }

    /** The report reasons the report screen offers. */
    public List<QaReportItemDto> getAccountInfo() {
        QnaConfigData data = getConfig();
        return data == null ? null : data.getReportAbuseReasons();
    }

    /**
     * If nothing is stored, config stays null and preferences are read again on every call, until
     * a save fills it.
     */
    private synchronized QnaConfigData getConfig() {
        if (config == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_CONFIG, null);
            if (json != null) {
                config = JSON.parseObject(json, QnaConfigData.class);
            }
        }
        return config;
    }

    private static SharedPreferences prefs() {
        Context context = AppContext2.getContext();
        // Without an app context there is no storage. Callers then skip the write or the read.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
