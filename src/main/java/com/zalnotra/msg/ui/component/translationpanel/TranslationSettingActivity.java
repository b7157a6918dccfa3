/*
 * Lets the user choose the source and target language for the conversation whose account and
 * session ids arrive on the launching intent. onCreate loads the locally stored codes and names
 * from TranslationSettingPresenter, builds the views, shows a blocking loading dialog and requests
 * the language list. onGetRemoteLanguage then stores the list, applies the server's current pair
 * and removes the dialog. Picking a source resets the target to that source's first allowed
 * target, and the target picker lists only those targets. Confirm either asks the presenter to
 * save the pair on the server or goes straight to onSetLanguageSuccess, which stores both pairs
 * locally, returns RESULT_OK and finishes.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.TranslateUIParamsProvider;

import java.util.ArrayList;
import java.util.List;

import app.translation.model.TranslationLanguages;

import app.chat.service.CustomerRegistry;

public class TranslationSettingActivity extends AbsBaseActivity implements TranslationSettingPresenter.TranslationSettingListener {
    public final String TAG = "TranslationSetting";
    public static final String KEY_SESSION_ID_BUNDLE = "session_id";
    public static final String KEY_ACCOUNT_ID_BUNDLE = "account_id";

    public RelativeLayout settingContentRoot;
    public RelativeLayout sourceLanguageLayout;
    public RelativeLayout targetLanguageLayout;
    public TextView sourceLanguageText;
    public TextView targetLanguageText;
    public TextView confirmButton;
    public AlertDialog loadingDialog;

    public TranslationLanguageDialog languageDialog;
    public TranslationSettingPresenter settingPresenter;
    /**
     * Null until onGetRemoteLanguage runs. Each entry carries a code, a display name and the list
     * of targets allowed for that source.
     */
    public List<LanguageBean> languageList;
    public String sourceLanguageName;
    public String targetLanguageName;

    public String targetBreviary;
    public String sourceBreviary;

    public String sessionId;
    public String accountId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_layout_translation_setting);
        accountId = getIntent().getStringExtra(KEY_ACCOUNT_ID_BUNDLE);
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID_BUNDLE);

        setStatusBarTranslucent();
        settingPresenter = new TranslationSettingPresenter(this);
        // The conversation must be set before the getters are called so they return this session's
        // stored pair.
        settingPresenter.setConversationInfo(this.accountId,this.sessionId);
        sourceBreviary = settingPresenter.getSourceBreviary();
        sourceLanguageName = settingPresenter.getSourceLanguage();
        targetBreviary = settingPresenter.getTargetBreviary();
        targetLanguageName = settingPresenter.getTargetLanguage();

        initViews();
        initTitleBar();

        applyConfirmButtonStyle();

        settingPresenter.setContext(this);
        // The dialog stays up until onGetRemoteLanguage dismisses it, so the pickers are normally
        // used only after languageList is filled.
        showLoadingDialog();
        settingPresenter.fetchLanguageList();
    }

    public final void applyConfirmButtonStyle() {
        TranslateUIParamsProvider settingProvider = ConfigManager.getInstance().getMsgUIParamsProvider();
        if(null != settingProvider){
            // Only a positive resource id is applied; zero or a negative value keeps the layout's
            // own background.
            int res = settingProvider.settingActivityBottomBtnBackground();
            if(res > 0){
                confirmButton.setBackgroundResource(res);
            }
        }
    }

    public final void initViews() {
        settingContentRoot = (RelativeLayout)findViewById(R.id.setting_content);
        sourceLanguageLayout = (RelativeLayout) findViewById(R.id.rl_choose_source);
        targetLanguageLayout = (RelativeLayout) findViewById(R.id.rl_choose_target);

        sourceLanguageText = (TextView) findViewById(R.id.tv_source_language);
        targetLanguageText = (TextView) findViewById(R.id.tv_target_language);

        confirmButton = (TextView) findViewById(R.id.btn_translation_confim);
        if (TextUtils.isEmpty(sourceLanguageName)) {
            sourceLanguageText.setText(R.string.lazada_im_translation_source_language_default);
        } else {
            sourceLanguageText.setText(sourceLanguageName);
        }
        if (TextUtils.isEmpty(targetLanguageName)) {
            targetLanguageText.setText(R.string.lazada_im_translation_target_language_default);
        } else {
            targetLanguageText.setText(targetLanguageName);
        }

        confirmButton.setText(getString(R.string.lazada_im_translation_confirm));
        sourceLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and given the full list as it stands at that
                // moment.
                languageDialog = new TranslationLanguageDialog(TranslationSettingActivity.this);
                languageDialog.updateLanguages(languageList);
                languageDialog.setListener(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(LanguageBean selectLanguage) {
                        sourceLanguageName = selectLanguage.getLangName();
                        sourceBreviary = selectLanguage.getBreviary();
                        sourceLanguageText.setText(sourceLanguageName);
                        // Changing the source also replaces the target, so an old target that the
                        // new source does not support is not kept.
                        selectDefaultTarget(sourceBreviary);
                    }
                });
                languageDialog.setSelectName(sourceLanguageName);
                languageDialog.show();
            }
        });

        targetLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog = new TranslationLanguageDialog(TranslationSettingActivity.this);
                // Only targets listed under the current source code are offered.
                List<LanguageBean> languages = findTargetLanguages(sourceBreviary);
                languageDialog.updateLanguages(languages);
                languageDialog.setSelectName(targetLanguageName);
                languageDialog.setListener(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(LanguageBean selectLanguage) {
                        targetBreviary = selectLanguage.getBreviary();
                        targetLanguageName = selectLanguage.getLangName();
                        targetLanguageText.setText(targetLanguageName);
                    }
                });
                languageDialog.show();
            }
        });

        // confirm update language
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The resource text goes through Boolean.parseBoolean, so only "true" in any
                // letter case saves to the server. In that case the result returns through
                // onSetLanguageSuccess or onSetLanguageFail.
                if(Boolean.parseBoolean(getString(R.string.im_enable_save_translation_setting_to_server))){
                    settingPresenter.updateLanguageSetting(sourceBreviary, targetBreviary);
                }else {
                    onSetLanguageSuccess();
                }
            }
        });
    }

    /**
     * The title bar from CustomerRegistry replaces the layout's placeholder at index 0 and takes
     * over its id, so RelativeLayout rules that refer to that id still find a view.
     */
    public final void initTitleBar(){
        ITitleBarCustomer titleBarCustomer = CustomerRegistry.getInstance().getCustomer(ITitleBarCustomer.class);
        ITitleBar titleBar = titleBarCustomer.createTitlebar(TranslationSettingActivity.this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getString(R.string.lazada_im_translation_setting_titlebar_text));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        View originTitleBar = findViewById(R.id.titlebar);
        settingContentRoot.removeView(originTitleBar);
        View titleBarView = (View) titleBar;
        titleBarView.setId(originTitleBar.getId());
        settingContentRoot.addView(titleBarView, 0);
    }

    /**
     * Returns null when the list has not loaded, and an empty list when no entry matches or the
     * match has no targets. The search stops at the first entry whose code equals key.
     */
    public final List<LanguageBean> findTargetLanguages(String key) {
        if (languageList == null) {
            return null;
        }
        List<LanguageBean> targetLangauges = new ArrayList<>();
        for (int i = 0; i < languageList.size(); i++) {
            LanguageBean languageBean = languageList.get(i);
            if (key.equals(languageBean.getBreviary())) {
                if (languageBean.getTargetList() != null) {
                    targetLangauges.addAll(languageBean.getTargetList());
                }
                break;
            }
        }
        return targetLangauges;
    }


    /**
     * For example, a source "en" whose targets are [zh, th] sets the target to zh. An empty key,
     * an unloaded list or no targets leave the current target unchanged.
     */
    public final void selectDefaultTarget(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (languageList == null) {
            return;
        }
        List<LanguageBean> targetLanguages = new ArrayList<>();
        for (int i = 0; i < languageList.size(); i++) {
            LanguageBean languageBean = languageList.get(i);
            if (key.equals(languageBean.getBreviary())) {
                if (languageBean.getTargetList() != null) {
                    targetLanguages.addAll(languageBean.getTargetList());
                }
                break;
            }
        }
        if(!targetLanguages.isEmpty()){
            targetBreviary = targetLanguages.get(0).getBreviary();
            targetLanguageName = targetLanguages.get(0).getLangName();
            targetLanguageText.setText(targetLanguages.get(0).getLangName());
        }
    }

    @Override
    public void onGetRemoteLanguage(final TranslationLanguages translationLanguages) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server's list replaces any earlier one. An empty code from the server keeps
                // the locally stored pair for that side.
                languageList = translationLanguages.getLanguages();
                if(!TextUtils.isEmpty(translationLanguages.getFirstCode())){
                    sourceBreviary = translationLanguages.getFirstCode();
                    sourceLanguageName = translationLanguages.getFirstName();
                    sourceLanguageText.setText(translationLanguages.getFirstName());
                }

                if(!TextUtils.isEmpty(translationLanguages.getSecondCode())){
                    targetBreviary = translationLanguages.getSecondCode();
                    targetLanguageName = translationLanguages.getSecondName();
                    targetLanguageText.setText(translationLanguages.getSecondName());
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override public void onSetLanguageSuccess() {
        //保存source
        settingPresenter.saveSourceLanguage(sourceBreviary, sourceLanguageName);
        //保存target
        settingPresenter.saveTargetLanguage(targetBreviary, targetLanguageName);
        // The host that started this screen with request code 1 receives RESULT_OK with an empty
        // intent.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override public void onSetLanguageFail() {

    }

    public void showLoadingDialog() {
        loadingDialog = new AlertDialog.Builder(this).create();

        Window window = loadingDialog.getWindow();
        // A plain ColorDrawable replaces the dialog's default window background.
        window.setBackgroundDrawable(new ColorDrawable());

        loadingDialog.show();
        // The content view is set after show().
        loadingDialog.setContentView(R.layout.translation_loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog(){
        // Does nothing if the dialog was never created or is already closed.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
