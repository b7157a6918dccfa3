/*
 * Shows a translation of text handed to it, with the current source and target language codes and
 * a retry link for failures. doTranslationValues stores the latest text and asks
 * TranslationHandler for a delayed translation, but only when no translation is running. The
 * handler reports back through the listener methods: loading start and end, errors, and the
 * translated text. translateFinish links onStartLoadingView and onEndLoadingView, so text that
 * arrives during a run is translated once that run ends. Language codes come from
 * TranslationSettingPresenter, first locally and then from the server list, and tapping the
 * language row opens TranslationSettingActivity with the ids set by setAccountIdAndSessionId.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLoadingView;
import com.zalnotra.msg.ui.util.EmojiUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.shop.sellercenter.R;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

import app.translation.model.TranslationLanguages;

public class TranslationPanel extends RelativeLayout implements TranslationViewInterface, TranslationHandler.TranslationResultListener, TranslationSettingPresenter.TranslationSettingListener {
    private TranslationHandler translationHandler;
    private TranslationSettingPresenter translationSettingPresenter;

    private TextView tvTranslationLanguageSource;
    private TextView tvTranslationLanguageTarget;

    private Context mContext;
    private EditText etTranslationInputPanel;
    private TranslationLoadingView mLoadingView;
    private LinearLayout mTranslationErrorRoot;
    private TextView mBtnTryAgain;
    private RelativeLayout mTranslationInputRoot;
    private RelativeLayout rlTranslationRoot;
    private LinearLayout llTranslationLanguageRoot;

    /**
     * The most recent text passed to doTranslationValues; both the retry link and the catch-up
     * translation in onEndLoadingView resend this value.
     */
    private String curSourceText;
    private String targetBreviary;
    private String sourceBreviary;
    /**
     * The non-greedy match treats each bracketed token separately, so "hi [smile] [ok]" gives
     * "[smile]" and "[ok]" rather than one span from the first "[" to the last "]".
     */
    public final Pattern emojiPatten = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE );
    /**
     * True while no translation is running. It is cleared by onStartLoadingView and set again by
     * onEndLoadingView.
     */
    private volatile boolean translateFinish = true;
    private String sessionId;
    private String accountId;

    public TranslationPanel(Context context) {
        super(context, null);
        initWholeView(context);
    }

    public TranslationPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        initWholeView(context);
    }

    public TranslationPanel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initWholeView(context);
    }

    /**
     * The presenter and handler are built before initFindView, because that method reads the
     * language codes from the presenter and connects the retry link to the handler.
     */
    private void initWholeView(Context context) {
        translationSettingPresenter = new TranslationSettingPresenter(this);
        mContext = context;
        translationSettingPresenter.setContext(context);
        translationHandler = new TranslationHandler(context);
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_translation_panel_new, this);
        initFindView();
    }

    private void initFindView() {
        // The root is the panel itself, so hiding it through hideTranslationPanel or
        // setAccountIdAndSessionId hides the whole view.
        rlTranslationRoot = (RelativeLayout) this;
        llTranslationLanguageRoot = (LinearLayout)findViewById(R.id.ll_translation_language_root_layout);
        tvTranslationLanguageSource = (TextView)findViewById(R.id.tvTranslationLanguage_source);
        tvTranslationLanguageTarget = (TextView) findViewById(R.id.tvTranslationLanguage_target);
        etTranslationInputPanel = (EditText) findViewById(R.id.etTranslationInputPanel);
        // The cursor stays hidden until the field holds text; afterTextChanged switches it on or
        // off through setEditTextStatus.
        etTranslationInputPanel .setCursorVisible(false);
        mLoadingView = (TranslationLoadingView) findViewById(R.id.translation_loading_view);
        mTranslationErrorRoot = (LinearLayout)findViewById(R.id.translation_error_root);
        mTranslationInputRoot = (RelativeLayout)findViewById(R.id.translation_panel_input_root);
        mBtnTryAgain = (TextView)findViewById(R.id.translation_try_again);
        mBtnTryAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        mBtnTryAgain.getPaint().setAntiAlias(true);//抗锯齿

        // An empty stored code falls back to the default string resource, and either value is
        // shown upper-cased, so "th" appears as "TH".
        targetBreviary = translationSettingPresenter.getTargetBreviary();
        if(TextUtils.isEmpty(targetBreviary)){
            tvTranslationLanguageTarget.setText(mContext.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
        }

        sourceBreviary = translationSettingPresenter.getSourceBreviary();
        if(TextUtils.isEmpty(sourceBreviary)){
            tvTranslationLanguageSource.setText(mContext.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
        }
        llTranslationLanguageRoot.setClickable(true);
        llTranslationLanguageRoot.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // The cast to Activity requires the panel to be inflated with an Activity context.
                // The picked languages come back to that Activity's onActivityResult under request
                // code 1, with the ids passed on the intent.
                Intent intent = new Intent();
                intent.putExtra(TranslationSettingActivity.KEY_ACCOUNT_ID_BUNDLE, accountId);
                intent.putExtra(TranslationSettingActivity.KEY_SESSION_ID_BUNDLE, sessionId);
                intent.setClass(mContext, TranslationSettingActivity.class);
                ((Activity)mContext).startActivityForResult(intent, 1);
            }
        });

        etTranslationInputPanel.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {

                // An empty field becomes non-focusable and forces the input area back into view,
                // hiding any error view that was shown.
                if (TextUtils.isEmpty(editable.toString())) {
                    setEditTextStatus(false);
                }  else {
                    setEditTextStatus(true);
                }

                // Only Spannable content is handed to EmojiUtil with emojiPatten. Any exception is
                // printed and dropped, so a bad token does not break the text change.
                if(Spannable.class.isInstance(editable)){
                    try{
                        EmojiUtil.parseEmoji(etTranslationInputPanel.getContext(), editable, emojiPatten);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        mBtnTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resends curSourceText directly and does not check translateFinish.
                translationHandler.translateDelayed(curSourceText, TranslationPanel.this);
            }
        });

    }

    /**
     * Only the false case changes visibility; enabling the field leaves the error and input areas
     * as they are.
     */
    private void setEditTextStatus(boolean isClick) {
        etTranslationInputPanel.setCursorVisible(isClick);
        etTranslationInputPanel.setFocusable(isClick);
        etTranslationInputPanel.setFocusableInTouchMode(isClick);
        if(!isClick) {
            mTranslationInputRoot.setVisibility(VISIBLE);
            mTranslationErrorRoot.setVisibility(GONE);
        }
    }


    @Override public void doTranslationValues(String content) {
        curSourceText = content;
        // While a translation is running, only curSourceText is updated, and onEndLoadingView
        // picks up the newer text afterwards.
        if(translateFinish ){
            translationHandler.translateDelayed(curSourceText,  TranslationPanel.this);
        }
    }

    @Override public void setAccountIdAndSessionId(String accountId, String sessionId) {
        this.accountId = accountId;
        this.sessionId = sessionId;
        // Visibility depends only on whether the translation icon is open for this session.
        if(LanguageUtil.isTranslationIconOpen(sessionId)){
            rlTranslationRoot.setVisibility(VISIBLE);
        }else {
            rlTranslationRoot.setVisibility(GONE);
        }
        // The handler and presenter get the ids before the codes are read again, so the labels
        // show this conversation's stored pair instead of the one read at construction.
        translationHandler.setTranslationContext(accountId, sessionId);
        translationSettingPresenter.setConversationInfo(accountId, sessionId);

        targetBreviary = translationSettingPresenter.getTargetBreviary();
        if(TextUtils.isEmpty(targetBreviary)){
            tvTranslationLanguageTarget.setText(mContext.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
        }

        sourceBreviary = translationSettingPresenter.getSourceBreviary();
        if(TextUtils.isEmpty(sourceBreviary)){
            tvTranslationLanguageSource.setText(mContext.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
        }
        //同步当前语言与服务器语言
        translationSettingPresenter.fetchLanguageList();
    }

    @Override
    public View getTranslationRootView() {
        return rlTranslationRoot;
    }
    @Override
    public String getTranslationEditText() {
        // Returns null when the icon is closed for the session, so callers must handle a null
        // result as well as an empty string.
        if(LanguageUtil.isTranslationIconOpen(sessionId)){
            return etTranslationInputPanel.getText().toString();
        } else {
            return null;
        }
    }

    @Override public void onStartLoadingView() {
        translateFinish = false;
        if(null != mLoadingView){
            mLoadingView.startAnimation();
        }
    }

    /**
     * For example, a translation of "he" ends after curSourceText has become "hello". The values
     * differ, and translateFinish is already true, so "hello" is sent at once. TextUtils.equals
     * also treats two nulls as equal.
     */
    @Override public void onEndLoadingView(final String content) {
        translateFinish = true;
        if(null != mLoadingView){
            mLoadingView.stopAnimation();
        }

        // translate again if the text changed while the last translation was running
        if(!TextUtils.equals(content, curSourceText)){
            doTranslationValues(curSourceText);
        }

    }

    @Override public void onTranslateError(boolean isError) {
        if(isError){
            mTranslationErrorRoot.setVisibility(VISIBLE);
            mTranslationInputRoot.setVisibility(GONE);
        }else {
            mTranslationInputRoot.setVisibility(VISIBLE);
            mTranslationErrorRoot.setVisibility(GONE);
        }
    }

    /**
     * The flag has the opposite meaning to its name: true hides the panel and false shows it.
     */
    @Override public void hideTranslationPanel(boolean show) {
        if(show){
            rlTranslationRoot.setVisibility(GONE);
        }else {
            rlTranslationRoot.setVisibility(VISIBLE);
        }
    }

    @Override public void setEventListener(EventListener eventListener) {

    }

    @Override public void setDispatchParent(IEventDispatch iEventDispatch) {

    }

    @Override public IEventDispatch getDispatchParent() {
        return null;
    }

    /**
     * Events are not handled here; false tells the caller that nothing consumed the event.
     */
    @Override public boolean dispatch(Event<?> event) {
        return false;
    }

    @Override
    public void refreshTranslationPanel() {
        // This updates only the labels. The targetBreviary and sourceBreviary fields keep their
        // earlier values.
        String targetLanguageName = translationSettingPresenter.getTargetBreviary();
        String sourceLanguageName = translationSettingPresenter.getSourceBreviary();
        if(TextUtils.isEmpty(targetLanguageName)){
            targetLanguageName = mContext.getString(R.string.lazada_im_translation_target_breviary_default);
        }

        if(TextUtils.isEmpty(sourceLanguageName)){
            sourceLanguageName = mContext.getString(R.string.lazada_im_translation_source_breviary_default);
        }


        tvTranslationLanguageTarget.setText(targetLanguageName.toUpperCase());
        tvTranslationLanguageSource.setText(sourceLanguageName.toUpperCase());
    }

    @Override
    public void onGetRemoteLanguage(final TranslationLanguages translationLanguages) {
        // update UI
        post(new Runnable() {
            @Override
            public void run() {
                // post runs this on the view's UI thread. An empty code from the server leaves the
                // current label and field unchanged.
                if(!TextUtils.isEmpty(translationLanguages.getFirstCode())){
                    sourceBreviary = translationLanguages.getFirstCode();
                    tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
                }
                if(!TextUtils.isEmpty(translationLanguages.getSecondCode())){
                    targetBreviary = translationLanguages.getSecondCode();
                    tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
                }
            }
        });
    }

    @Override
    public void onSetLanguageSuccess() {

    }

    @Override
    public void onSetLanguageFail() {

    }

    /**
     * setText here fires afterTextChanged, so a non-empty result makes the field focusable and an
     * empty one resets it, including hiding the error view.
     */
    @Override public void onTranslation(String source, final String translated) {
        post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(translated)) {
                    etTranslationInputPanel.setText("");
                }else {
                    etTranslationInputPanel.setText(translated);
                }
            }
        });
    }


}
