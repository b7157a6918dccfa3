/*
 * Edits a product name in English and in a country-chosen local language, each field with a live
 * character counter. The status mark shows only while both fields hold text. Leaving the English
 * field, or tapping translate, sends the English text to ProductListingModel for translation. The
 * result comes back through obtainMultiLanguage, which fills the local field on success or shows a
 * toast. setData unpacks a JSON title into the two fields, and obtainValue packs them back as
 * JSON. initData must run before any translation, since it creates the model.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.util.MultiLanguageType;
import com.sc.lazada.addproduct.view.productlisting.callback.IMultiLanguageCallback;
import com.sc.lazada.addproduct.view.productlisting.model.ProductListingModel;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import common.middleware.core.base.kit.host.config.CountryConfig;
import core.app.main.base.AppResources;
import watcher.SimpleTextWatcher;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlProductNameItemView extends BasePlItemView implements View.OnClickListener, IMultiLanguageCallback {

    private EditText inputEv;
    private EditText localInputEv;
    private TextView wordsLimitTv;
    private TextView localWordsLimitTv;
    private TextView localLanguageTitle;
    private TextView localLanguageTipTv;
    private TextView localLanguageTranslate;
    private ProductListingModel model;
    /**
     * Both flags are kept by the fields' text watchers and read only by checkDoubleName.
     */
    private boolean hasEnglishName = false;
    private boolean hasLocalName = false;
    private ProductListingSpuProperty.PropertyLanguageValue englishTitleObj;
    /**
     * Local title entry found by setData; once set, its label and key replace the country default
     * as the translation target.
     */
    private ProductListingSpuProperty.PropertyLanguageValue localTitleObj;
    /**
     * Receives only the English field's afterTextChanged and onTextChanged events.
     */
    private SimpleTextWatcher textWatcher;

    public PlProductNameItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductNameItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductNameItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void checkDoubleName() {
        if (hasEnglishName && hasLocalName) {
            setStatusVisible(true);
        } else {
            setStatusVisible(false);
        }
    }

    private void handleLocalHint() {
        // Only five country codes get a custom local hint; any other country keeps the hint from
        // the layout.
        if (CountryConfig.getCountryCode().equals("pk")) {
            localInputEv.setHint(getContext().getString(AppResources.StringRes2.product_listing_product_name_local_hint_urdu));
        } else if (CountryConfig.getCountryCode().equals("bd")) {
            localInputEv.setHint(getContext().getString(AppResources.StringRes2.product_listing_product_name_local_hint_bd));
        } else if (CountryConfig.getCountryCode().equals("lk")) {
            localInputEv.setHint(getContext().getString(AppResources.StringRes2.product_listing_product_name_local_hint_lk));
        } else if (CountryConfig.getCountryCode().equals("np")) {
            localInputEv.setHint(getContext().getString(AppResources.StringRes2.product_listing_product_name_local_hint_np));
        } else if (CountryConfig.getCountryCode().equals("mm")) {
            localInputEv.setHint(getContext().getString(AppResources.StringRes2.product_listing_product_name_local_hint_mm));
        }
    }

    /**
     * 处理商品名称翻译
     */
    private void handleTranslateName() {
        String sourceTitle = inputEv.getText().toString();
        // The default target comes from the current country and is overridden only when setData
        // found a non-English title entry.
        String toTitle = MultiLanguageType.getLocalLangTypeByCountry().label;
        String toKey = MultiLanguageType.getLocalLangTypeByCountry().key;
        if (localTitleObj != null) {
            toTitle = localTitleObj.label;
            toKey = localTitleObj.key;
        }
        // This view is passed as the callback, so the result arrives in obtainMultiLanguage.
        model.obtainMultiLanguage(sourceTitle, toTitle, toKey, this);
    }

    public void addTextWatcher(SimpleTextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void clearChildsFocus() {
        // Clearing focus from the English field fires its focus listener, so this also starts a
        // translation request.
        if (inputEv != null && inputEv.hasFocus()) {
            inputEv.clearFocus();
        }
        if (localInputEv != null && localInputEv.hasFocus()) {
            localInputEv.clearFocus();
        }
    }

    @Override
    public String currentItemCode() {
        return "product_name";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_product_listing_product_name;
    }

    @Override
    public void initData() {
        model = new ProductListingModel();
    }

    @Override
    public void initView() {
        setStatusVisible(false);
        setEditVisible(false);
        setAddVisible(false);
        wordsLimitTv = findViewById(AppResources.Id.product_name_item_word_limit);
        localWordsLimitTv = findViewById(AppResources.Id.product_name_item_local_word_limit);
        inputEv = findViewById(AppResources.Id.product_name_item_input);
        localInputEv = findViewById(AppResources.Id.product_name_item_input_local_language);
        handleLocalHint();
        // Both counters start at a count of 0 until the first text change updates them.
        wordsLimitTv.setText(String.format(getContext().getString(AppResources.StringRes2.lazada_light_publish_product_name_words_limit), 0));
        localWordsLimitTv.setText(String.format(getContext().getString(AppResources.StringRes2.lazada_light_publish_product_name_words_limit), 0));
        // The English field gets two watchers: this counter, and the one below that tracks status
        // and forwards events.
        inputEv.addTextChangedListener(new WordsLimitWatcher(wordsLimitTv));
        localInputEv.addTextChangedListener(new WordsLimitWatcher(localWordsLimitTv));
        localLanguageTitle = findViewById(AppResources.Id.product_name_item_local_lan_name);
        localLanguageTipTv = findViewById(AppResources.Id.product_name_item_local_lan_tip);
        localLanguageTitle.setText(MultiLanguageType.getLocalLangTypeByCountry().label);
        localLanguageTipTv.setText(String.format(getContext().getString(AppResources.StringRes2.product_listing_title_local_tip),
                MultiLanguageType.getLocalLangTypeByCountry().label));
        localLanguageTranslate = findViewById(AppResources.Id.product_name_item_local_lan_translate);
        localLanguageTranslate.setOnClickListener(this);
        inputEv.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The external watcher is called first, before the status flags are updated.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    setStatusVisible(false);
                    hasEnglishName = false;
                } else {
                    hasEnglishName = true;
                }
                checkDoubleName();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }
        });
        // Translation runs on every focus loss, whatever the text, including an empty English
        // field.
        inputEv.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus == false) {
                handleTranslateName();
            }
        });
        localInputEv.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    setStatusVisible(false);
                    hasLocalName = false;
                } else {
                    hasLocalName = true;
                }
                checkDoubleName();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        String content = inputEv.getText().toString();
        String localContent = localInputEv.getText().toString();
        // The row is empty only when both fields are empty; one filled field is enough to count as
        // content.
        return TextUtils.isEmpty(content) && TextUtils.isEmpty(localContent);
    }

    /**
     * 获取本地语言名称内容
     */
    public String obtainLocalLangNameContent() {
        return localInputEv.getText().toString();
    }

    @Override
    public void obtainMultiLanguage(boolean isSuccess, String result, String message) {
        if (isSuccess) {
            // Setting the result fires the local field's watchers, which update its counter,
            // hasLocalName and the status.
            localInputEv.setText(result);
        } else {
            ToastUtils2.showShortToast(getContext(), message);
        }
    }

    /**
     * 获取英文名称内容
     */
    public String obtainNameContent() {
        return inputEv.getText().toString();
    }

    @Override
    public String obtainValue() {
        // Example: English "Cup" and local "Cawan" give a JSON object with name "Cup" and
        // multiLanguage "Cawan"; empty fields give empty strings.
        JSONObject obj = new JSONObject();
        obj.put("name", inputEv.getText().toString());
        obj.put("multiLanguage", localInputEv.getText().toString());
        return obj.toJSONString();
    }

    @Override
    public void onClick(View v) {
        if (v == localLanguageTranslate) {
            handleTranslateName();
        }
    }

    /**
     * 设置名称段内容
     */
    public void setContentValue(String valueStr) {
        inputEv.setText(valueStr);
    }

    /**
     * 设置数据
     */
    public void setData(ProductListingSpuProperty property) {
        if (property == null) {
            return;
        }
        // The title is JSON for a ProductPropertyMember whose value is itself a JSON array of
        // language values.
        if (TextUtils.isEmpty(property.title)) {
            return;
        }
        try {
            ProductPropertyMember member = JSON.parseObject(property.title, ProductPropertyMember.class);
            if (TextUtils.isEmpty(member.value)) {
                return;
            }
            List<ProductListingSpuProperty.PropertyLanguageValue> list = JSON.parseArray(member.value, ProductListingSpuProperty.PropertyLanguageValue.class);
            // If that array is null or empty, the raw title JSON is put in the English field.
            if (list == null || list.isEmpty()) {
                setContentValue(property.title);
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    continue;
                }
                // Each English entry goes to the English field and any other language goes to the
                // local field; later entries of the same kind overwrite earlier ones. Each setText
                // fires the field's watchers, so counters, flags and the external watcher all
                // update.
                if (list.get(i).isEnglish()) {
                    inputEv.setText(list.get(i).value);
                    englishTitleObj = list.get(i);
                } else {
                    localInputEv.setText(list.get(i).value);
                    localTitleObj = list.get(i);
                }
            }
        } catch (Exception e) {
            // A title that fails to parse at any step ends up as raw text in the English field.
            setContentValue(property.title);
        }
    }

    /**
     * Holds the counter view only weakly, so the watcher does not keep it alive. The string is
     * read through the application context, so no view context is needed.
     */
    public static class WordsLimitWatcher extends SimpleTextWatcher {

        private WeakReference<TextView> viewRef;

        public WordsLimitWatcher(TextView tv) {
            viewRef = new WeakReference<>(tv);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Does nothing once the counter view has been collected.
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            TextView view = viewRef.get();
            if (s == null) {
                return;
            }
            // The count is the length of the whole text in UTF-16 units, so "Cup" shows 3.
            view.setText(String.format(AppContextHolder.getContext().getString(AppResources.StringRes2.lazada_light_publish_product_name_words_limit), s.length()));
        }
    }
}
