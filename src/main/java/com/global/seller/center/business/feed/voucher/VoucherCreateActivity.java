/*
 * Screen where a seller writes an English and, in some countries, a local-language title and
 * description for a feed post tied to a voucher, then submits it. The voucher arrives in the
 * launching Intent under "voucher" and fillVoucherInfo displays it. It can be removed and picked
 * again through VoucherSelectActivity, whose result comes back through onActivityResult. Every
 * text change reruns isInputValid through updateNextButtonState to enable or grey out the next
 * button. Pressing that button builds a parameter map whose payload comes from buildFeedDescJson
 * and sends it to a checkDesc request; on success the same map goes to FeedPostModel and
 * FeedMainActivity opens.
 */
package com.global.seller.center.business.feed.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.feed.commonview.HashTagSelectView;
import com.global.seller.center.business.feed.feedmain.FeedMainActivity;
import com.global.seller.center.business.feed.feedmain.model.FeedPostModel;
import com.global.seller.center.business.feed.voucher.beans.HashTagItem;
import com.global.seller.center.business.feed.voucher.beans.VoucherItem;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import java.util.HashMap;

public class VoucherCreateActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * Result code VoucherSelectActivity sets when it returns a chosen voucher; onActivityResult
     * accepts only a result carrying this value.
     */
    public static int ResultCode = 1;
    /**
     * Request code used to launch VoucherSelectActivity for a result, and matched again in
     * onActivityResult.
     */
    public static int RequsetCode = 0;
    /**
     * Intent extra key; when it is true, VoucherSelectActivity returns its choice as a result
     * instead of starting a new VoucherCreateActivity.
     */
    public static String FROME_VOUCHER_CREATE = "fromVoucherCreate";

    /**
     * Character limits checked by isInputValid and by the text watchers, which show any overrun as
     * a negative count.
     */
    public static int MAX_TITLE_NUM = 100;
    public static int MAX_CONTENT_NUM = 160;

    /**
     * Set from the Intent or from the select result in fillVoucherInfo, and cleared by the delete
     * button; isInputValid fails while it is null.
     */
    public VoucherItem selectedVoucher;
    /**
     * Optional; null means no hashtag, and in that case hashTagId is left out of the submitted
     * parameters.
     */
    public HashTagItem selectedHashTag;

    /**
     * The other* views belong to the local-language tab and the english* views to the English tab;
     * onClick shows one root and its divider at a time.
     */
    public LinearLayout otherRoot;
    public LinearLayout englishRoot;
    public RelativeLayout otherTab;
    public View otherDivider;
    public View englishDivider;

    public EditText otherTitleInput;
    public EditText otherContentInput;

    public EditText englishTitleInput;
    public EditText englishContentInput;

    /**
     * Overrun counters: titleNumHint and contentNumHint serve the English fields, and the local*
     * pair serves the local-language fields.
     */
    public TextView titleNumHint;
    public TextView contentNumHint;
    public TextView localTitleNumHint;
    public TextView localContentNumHint;

    public TextView nextButton;
    public HashTagSelectView hashTagSelectView;
    public Button hashTagButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_create);
        initViews();
        bindListeners();
    }

    public final void initViews() {
        setStatusBarTranslucent();

        TextView languageHint = findViewById(R.id.feed_public_local_language_hint);
        otherTitleInput = findViewById(R.id.publish_item_input_other_title);
        otherContentInput = findViewById(R.id.publish_item_input_other_content);
        hashTagSelectView = findViewById(R.id.hashtag_select_layout);
        hashTagButton = findViewById(R.id.hashtag_select_btn);
        englishTitleInput = findViewById(R.id.publish_item_input_english_title);
        englishContentInput = findViewById(R.id.publish_item_input_english_content);
        otherTab = findViewById(R.id.publish_item_tab_other);
        englishDivider = findViewById(R.id.divider_english);
        otherDivider = findViewById(R.id.dividier_other);
        otherRoot = findViewById(R.id.publish_item_input_other_root);
        englishRoot = findViewById(R.id.publish_item_input_english_root);

        titleNumHint = findViewById(R.id.tv_title_num_hint);
        contentNumHint = findViewById(R.id.tv_content_num_hint);
        localTitleNumHint = findViewById(R.id.tv_local_lang_title_num_hint);
        localContentNumHint = findViewById(R.id.tv_local_lang_content_num_hint);

        nextButton = findViewById(R.id.tv_next);

        Intent intent = getIntent();
        // Runs after hashTagSelectView is assigned above, because fillVoucherInfo uses it; the
        // launching Intent is expected to carry a voucher, since its fields are read directly.
        fillVoucherInfo(intent);

        if (CountryLocale.getCountryCode().equals("vi")) {
            languageHint.setText(getString(R.string.lazada_login_vietnam_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_vi_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_vi_tip_content));
        } else if (CountryLocale.getCountryCode().equals("id")) {
            languageHint.setText(getString(R.string.lazada_login_indonesia_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_id_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_id_tip_content));
        } else if (CountryLocale.getCountryCode().equals("th")) {
            languageHint.setText(getString(R.string.lazada_login_thailand_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_th_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_th_tip_content));
        } else {
            // For any other country code the tab strip and the local-language tab are hidden, so
            // buildFeedDescJson sends only the English entry.
            View localeLayout = findViewById(R.id.tab_title_root);
            localeLayout.setVisibility(View.GONE);
            otherTab.setVisibility(View.GONE);
        }
    }

    /**
     * Builds {"feedDesc": {"en": {title, desc}, code: {title, desc}}}. The English pair always
     * goes under "en", and the local-language pair is added only while otherTab is visible; for
     * example, with country code "th" and both tabs filled, the payload holds the keys "en" and
     * "th".
     */
    public final String buildFeedDescJson() {
        JSONObject feedJson = new JSONObject();
        JSONObject feedDescJson = new JSONObject();

        JSONObject localeJson = new JSONObject();
        localeJson.put("title", englishTitleInput.getText().toString());
        localeJson.put("desc", englishContentInput.getText().toString());
        feedDescJson.put("en", localeJson);

        if (otherTab.getVisibility() == View.VISIBLE) {
            JSONObject otherLocaleJson = new JSONObject();
            otherLocaleJson.put("title", otherTitleInput.getText().toString());
            otherLocaleJson.put("desc", otherContentInput.getText().toString());
            // Debug builds file the local-language text under "vi" whatever the device country
            // code; other builds use CountryLocale.getCountryCode() as the key.
            if (AppContext2.isDebug()) {
                feedDescJson.put("vi", otherLocaleJson);
            } else {
                feedDescJson.put(CountryLocale.getCountryCode(), otherLocaleJson);
            }
        }

        feedJson.put("feedDesc", feedDescJson);
        return feedJson.toJSONString();
    }

    /**
     * Needs three things: a complete pair (title and content both non-empty) in at least one
     * language, no field over its limit, and a selected voucher. For example, an English title
     * "Sale" with empty English content fails the first branch, but passes the second if both
     * local-language fields have text.
     */
    public final boolean isInputValid() {
        boolean isInputValid = false;
        boolean isValidLength = false;
        if (englishTitleInput.getText().length() > 0 && englishContentInput.length() > 0) {
            isInputValid = true;
        } else if (otherTitleInput.getText().length() > 0 && otherContentInput.length() > 0) {
            isInputValid = true;
        }


        // A 101-character title in either language fails this check. Local-language fields still
        // count when their tab is hidden, but they stay empty then, and empty passes.
        if (englishTitleInput.getText().length() <= MAX_TITLE_NUM && englishContentInput.length() <= MAX_CONTENT_NUM
                && otherTitleInput.getText().length() <= MAX_TITLE_NUM && otherContentInput.length() <= MAX_CONTENT_NUM) {
            isValidLength = true;
        }
        return isInputValid && isValidLength && selectedVoucher != null;
    }

    /**
     * Must run after initViews, because it uses the view fields assigned there.
     */
    public final void bindListeners() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so cancel acts like the back key: it closes an open
                // hashtag panel or asks whether to discard.
                VoucherCreateActivity.this.onBackPressed();
            }
        });

        hashTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hashTagSelectView.setVisibility(View.VISIBLE);
                hashTagSelectView.onItemSelectedViewIn();
            }
        });

        hashTagSelectView.setOnViewOperation(new HashTagSelectView.OnItemSelectedViewOperation() {
            @Override
            public void onClose() {
                hashTagSelectView.setVisibility(View.GONE);
            }

            @Override
            public void onItemSelect(HashTagItem hashTag) {
                // An id of -1 clears the choice and restores the default button label.
                if (hashTag.hashTagId == -1) {
                    selectedHashTag = null;
                    hashTagButton.setText(getResources().getString(R.string.lazada_feed_voucher_hashtag));
                } else {
                    selectedHashTag = hashTag;
                    hashTagButton.setText(hashTag.hashTagName);
                }
            }
        });

        findViewById(R.id.voucher_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the voucher card back to the add placeholder and disables the next button
                // directly, since no text change fires here to rerun updateNextButtonState.
                findViewById(R.id.root_voucher_item).setVisibility(View.GONE);
                findViewById(R.id.layout_voucher_add).setVisibility(View.VISIBLE);
                selectedVoucher = null;
                nextButton.setClickable(false);
                nextButton.setTextColor(getResources().getColor(R.color.qn_9B9B9B));

                // The hashtag picker was given this voucher's item ids in fillVoucherInfo, so the
                // hashtag choice is dropped along with the voucher.
                selectedHashTag = null;
                hashTagButton.setText(getResources().getString(R.string.lazada_feed_voucher_hashtag));
            }
        });

        findViewById(R.id.layout_voucher_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoucherCreateActivity.this, VoucherSelectActivity.class);
                // Tells VoucherSelectActivity to return its pick as a result, which
                // onActivityResult then receives.
                intent.putExtra(VoucherCreateActivity.FROME_VOUCHER_CREATE, true);
                VoucherCreateActivity.this.startActivityForResult(intent, RequsetCode);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so that the response listener can pass this same map to
                // FeedPostModel after the check succeeds.
                final HashMap<String, String> params = new HashMap<>();

                params.put("payload", buildFeedDescJson());

                params.put("venture", CountryLocale.getCountryCode());
                params.put("language", CountryLocale.getStoredLanguageName());
                params.put("sellerId", LoginModule.getInstance().getRealSellerId());

                // selectedVoucher is read here; the button is made clickable only by
                // updateNextButtonState or onActivityResult, and both do so only once a voucher is
                // set.
                params.put("voucherId", String.valueOf(selectedVoucher.voucherId));
                // hashTagId is optional
                if (selectedHashTag != null) {
                    params.put("hashTagId", String.valueOf(selectedHashTag.hashTagId));
                }

                // The same "4" is passed to the hashtag picker in fillVoucherInfo.
                params.put("feedType", "4");
                params.put("shopId", "");

                // The post is created only in onResponseSuccess; on error the server message
                // appears as a long toast and the screen stays open for edits.
                NetUtil.postMtop("mtop.lazada.lsms.feeds.checkDesc", params, new DegradeMtopListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                        ToastUtils2.showLongPostToastText(VoucherCreateActivity.this, errorMsg);
                    }

                    @Override
                    public void onResponseSuccess(String errorCode, String errorMsg, org.json.JSONObject data) {
                        FeedPostModel.getInstance().postNewItem(params);
                        Intent intent = new Intent(VoucherCreateActivity.this, FeedMainActivity.class);
                        VoucherCreateActivity.this.startActivity(intent);
                    }
                });
            }
        });

        // Comes after setOnClickListener, which on Android makes a view clickable, so the button
        // starts disabled until the input passes isInputValid.
        nextButton.setClickable(false);
        otherTab.setOnClickListener(this);
        findViewById(R.id.publish_item_tab_english).setOnClickListener(this);

        // All four watchers follow one pattern: rerun the validity check, then show how far the
        // field is over its limit. A 105-character title shows "-5"; at 100 or fewer the counter
        // becomes INVISIBLE, which keeps its layout space.
        englishTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogHelper.debug(LZDLogBase.Module.HOME, "afterTextChanged", "num:" + s.length());
                updateNextButtonState();
                if (s.length() > MAX_TITLE_NUM) {
                    titleNumHint.setVisibility(View.VISIBLE);
                    titleNumHint.setText(String.valueOf(MAX_TITLE_NUM - s.length()));
                } else {
                    titleNumHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        englishContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                // The same check against MAX_CONTENT_NUM: 165 characters shows "-5".
                if (s.length() > MAX_CONTENT_NUM) {
                    contentNumHint.setVisibility(View.VISIBLE);
                    contentNumHint.setText(String.valueOf(MAX_CONTENT_NUM - s.length()));
                } else {
                    contentNumHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        otherTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                // Local-language title counter, with the same limit as the English title.
                if (s.length() > MAX_TITLE_NUM) {
                    localTitleNumHint.setVisibility(View.VISIBLE);
                    localTitleNumHint.setText(String.valueOf(MAX_TITLE_NUM - s.length()));
                } else {
                    localTitleNumHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        otherContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                // Local-language content counter, with the same limit as the English content.
                if (s.length() > MAX_CONTENT_NUM) {
                    localContentNumHint.setVisibility(View.VISIBLE);
                    localContentNumHint.setText(String.valueOf(MAX_CONTENT_NUM - s.length()));
                } else {
                    localContentNumHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Reads the voucher from the "voucher" extra, gives its item ids to the hashtag picker, and
     * swaps the add placeholder for a filled voucher card. It is called from initViews with the
     * launching Intent and from onActivityResult with a newly picked voucher, and it leaves the
     * next button alone.
     */
    public final void fillVoucherInfo(Intent intent) {
        VoucherItem voucher = (VoucherItem) intent.getSerializableExtra("voucher");
        selectedVoucher = voucher;
        hashTagSelectView.setItenId(selectedVoucher.itemIdList, "4");

        findViewById(R.id.root_voucher_item).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_voucher_add).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.voucher_name)).setText(selectedVoucher.voucherName);
        ((TextView)findViewById(R.id.voucher_money_symbol)).setText(selectedVoucher.voucherCurrency);
        ((TextView)findViewById(R.id.voucher_money)).setText(selectedVoucher.voucherMoney);
        ((TextView)findViewById(R.id.voucher_hint)).setText(selectedVoucher.voucherHint);

        // On this screen the card shows only the delete button, because picking happens in
        // VoucherSelectActivity.
        findViewById(R.id.voucher_select_btn).setVisibility(View.GONE);
        findViewById(R.id.voucher_delete_btn).setVisibility(View.VISIBLE);

        // A followersOnly value of 0 hides the type badge and any other value shows it, the same
        // rule VoucherListAdapter uses.
        if (selectedVoucher.followersOnly == 0) {
            findViewById(R.id.type_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.type_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm dismisses the dialog and finishes the activity, dropping all typed text; the cancel
     * callback does nothing itself.
     */
    public final void showDiscardDialog() {
        DialogImp.DialogImpListener listener =  new DialogImp.DialogImpListener() {

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                finish();
            }

            @Override
            public void onCancel(DialogImp dialogImp) {

            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(getString(R.string.lazada_feed_discard_hint));
        builder.setTitle(getString(R.string.lazada_feed_discard_post));
        builder.setConfirmButton(getString(R.string.lazada_feed_discard), listener);
        builder.setCancelButton(getString(R.string.lazada_feed_cancel), listener);
        DialogImp dialog = builder.create(this);
        dialog.show();
    }

    /**
     * Called by every text watcher; it either enables the button in the active color or disables
     * it in grey.
     */
    public final void updateNextButtonState() {
        if (isInputValid()) {
            nextButton.setClickable(true);
            nextButton.setTextColor(getResources().getColor(R.color.qn_248797));
        } else {
            nextButton.setClickable(false);
            nextButton.setTextColor(getResources().getColor(R.color.qn_9B9B9B));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results from other requests are ignored, so the current voucher
        // stays. This path only ever enables the button; if the input is still incomplete, the
        // state set earlier is kept.
        if (requestCode == RequsetCode && resultCode == ResultCode) {
            fillVoucherInfo(data);
            if (isInputValid()) {
                nextButton.setClickable(true);
                nextButton.setTextColor(getResources().getColor(R.color.qn_248797));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While the hashtag panel is showing, back goes to onItemSelectedViewOut instead of
        // opening the discard dialog.
        if (hashTagSelectView.getVisibility() == View.VISIBLE) {
            hashTagSelectView.onItemSelectedViewOut();
        } else {
            showDiscardDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs only changes visibility; text typed in the hidden tab is kept and still
        // counted by isInputValid and buildFeedDescJson.
        if (v.getId() == R.id.publish_item_tab_english) {
            englishDivider.setVisibility(View.VISIBLE);
            otherDivider.setVisibility(View.GONE);
            otherRoot.setVisibility(View.GONE);
            englishRoot.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.publish_item_tab_other) {
            englishDivider.setVisibility(View.GONE);
            otherDivider.setVisibility(View.VISIBLE);
            otherRoot.setVisibility(View.VISIBLE);
            englishRoot.setVisibility(View.GONE);
        }
    }
}
