/*
 * Lets a seller compose a feed post from a list of chosen products, a title and text in English
 * and optionally in a local language, and an optional hashtag, then submits it. onCreate runs
 * initData, initTitleBar, initViews and initListeners in that order, because the views need the
 * adapter built from the intent and the listeners need the views. The selectedItems list is the
 * same instance the adapter draws from, so pickers and removals edit it in place and then call
 * notifyDataSetChanged. The Next button is enabled or disabled by isInputValid after every text,
 * item or removal event. Pressing it sends the built payload for a description check, and only on
 * success hands the same parameters to FeedPostModel and opens the feed main screen.
 */
package com.global.seller.center.business.feed.newitems;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.feed.commonview.HashTagSelectView;
import com.global.seller.center.business.feed.feedmain.FeedMainActivity;
import com.global.seller.center.business.feed.feedmain.model.FeedPostModel;
import com.global.seller.center.business.feed.newitems.adapters.ProductItemsAdapter;
import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.global.seller.center.business.feed.newitems.views.BottomItemSelectedView;
import com.global.seller.center.business.feed.newitems.views.ItemSelectedView;
import com.global.seller.center.business.feed.voucher.beans.HashTagItem;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishNewItemsActivity extends AbsBaseActivity implements View.OnClickListener{
    /**
     * Prefix for the page tracking id; SPM_FEED_NEW appends ".feed_new" to it, and that value is
     * reported in onPause.
     */
    public static final String SPM_A = AppContext2.getSecretKey();
    public static final String SPM_FEED_NEW = SPM_A + ".feed_new";
    public RecyclerView itemRecyclerView;
    public LinearLayout addItemButton;
    public TextView nextButton;
    public ItemSelectedView itemSelectedView;
    public RelativeLayout englishTab;
    public RelativeLayout otherTab;
    public View englishDivider;
    public View otherDivider;
    public LinearLayout englishInputRoot;
    public LinearLayout otherInputRoot;
    public EditText englishTitleInput;
    public EditText englishContentInput;

    /**
     * 非英语输入框标题
     */
    public EditText otherTitleInput;
    public EditText otherContentInput;
    /**
     * Shared with itemsAdapter as the same list object, so every change here must be followed by
     * notifyDataSetChanged to redraw the rows.
     */
    public List<ItemBean> selectedItems;
    public ProductItemsAdapter itemsAdapter;
    public TextView localLanguageHint;
    public int selectedTab = 0; //0 英文 1 在地语言
    /**
     * Typing past these limits is not blocked: the counter hint shows the negative overflow and
     * isInputValid returns false until the text is shortened.
     */
    public static  int MAX_TITLE_NUM = 100;
    public static  int MAX_CONTENT_NUM = 160;
    public TextView titleNumHint,contentNumHint;
    public TextView localTitleNumHint,localContentNumHint;
    public HashTagSelectView hashTagSelectView;
    public Button hashTagSelectButton;
    /**
     * Null means no hashtag is chosen; it is cleared whenever a product is removed, because the
     * hashtag picker is loaded for the current item ids.
     */
    public HashTagItem selectedHashTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_new_items);
        // Must run before initViews, which attaches itemsAdapter to the RecyclerView and would
        // otherwise set a null adapter.
        initData();
        initTitleBar();
        initViews();
        initListeners();
    }

    public final void initData() {
        // The extra may be absent, giving null; the fallback below leaves the rest of the class
        // free to assume a non-null list.
        selectedItems = (List<ItemBean>) getIntent().getSerializableExtra("intent_selected_new_items");
        if (selectedItems == null)  selectedItems = new ArrayList<>();
        itemsAdapter = new ProductItemsAdapter(selectedItems, this,true);
        itemsAdapter.setMode(1);
    }

    public final void initTitleBar() {
        setStatusBarTranslucent();
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardDialog();
            }
        });
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here as well as through clickability, so a tap never submits input
                // that fails the length or item rules.
                if (! isInputValid()){
                    ToastUtils2.showLongPostToastText(PublishNewItemsActivity.this,getString(R.string.lazada_feed_input_is_illegal));
                    return;
                }
                // Declared final so the success callback can post exactly the map that passed the
                // description check.
                final HashMap<String, String> params = new HashMap<>();
                params.put("payload", buildFeedJson());
                params.put("venture", CountryLocale.getCountryCode());
                params.put("language", CountryLocale.getStoredLanguageName());
                params.put("sellerId", LoginModule.getInstance().getRealSellerId());
                if (selectedHashTag != null)
                    params.put("hashTagId", String.valueOf(selectedHashTag.hashTagId));
                params.put("shopId", "");
                // The first request only checks the description; nothing is posted unless it
                // answers with success.
                NetUtil.postMtop("mtop.lazada.lsms.feeds.checkDesc", params,
                        new DegradeMtopListener() {

                            @Override
                            public void onResponseError(String api, String errorCode, org.json.JSONObject errorMsg) {
                                // The raw error code is shown as the toast text.
                                ToastUtils2.showLongPostToastText(PublishNewItemsActivity.this,errorCode);
                            }

                            @Override
                            public void onResponseSuccess(String api, String errorCode, org.json.JSONObject errorMsg) {
                                // Reuses the checked params unchanged, then opens the feed main
                                // screen on top of this one.
                                FeedPostModel.getInstance().postNewItem(params);
                                Intent intent = new Intent(PublishNewItemsActivity.this,FeedMainActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        });
        // Must come after setOnClickListener, because Android's setOnClickListener makes a view
        // clickable again; Next starts disabled until isInputValid passes.
        nextButton.setClickable(false);
    }

    /**
     * Confirm closes the dialog and finishes the activity, dropping the draft; the cancel callback
     * is empty, so the draft stays as it was.
     */
    public final void showDiscardDialog() {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(DialogImp dialog) {

            }
        };

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(getString(R.string.lazada_feed_discard_hint));
        builder.setTitle(getString(R.string.lazada_feed_discard_post));
        builder.setConfirmButton(getString(R.string.lazada_feed_discard), listener);
        builder.setCancelButton(getString(R.string.lazada_feed_cancel), listener);
        builder.create(this).show();

    }

    /**
     * Also chooses which language tabs exist: the country code decides the local-language label
     * and hints, or hides the tab row.
     */
    public final void initViews() {
        itemRecyclerView = findViewById(R.id.publish_item_recyclerview);
        addItemButton = findViewById(R.id.publish_item_btn_add);
        itemSelectedView = findViewById(R.id.publish_item_selected_layout);
        englishTab = findViewById(R.id.publish_item_tab_english);
        otherTab = findViewById(R.id.publish_item_tab_other);
        localLanguageHint = findViewById(R.id.feed_public_local_language_hint);
        englishDivider = findViewById(R.id.divider_english);
        otherDivider = findViewById(R.id.dividier_other);
        englishTitleInput = findViewById(R.id.publish_item_input_english_title);
        englishContentInput = findViewById(R.id.publish_item_input_english_content);
        otherTitleInput = findViewById(R.id.publish_item_input_other_title);
        otherContentInput = findViewById(R.id.publish_item_input_other_content);
        englishInputRoot = findViewById(R.id.publish_item_input_english_root);
        otherInputRoot = findViewById(R.id.publish_item_input_other_root);
        titleNumHint = findViewById(R.id.tv_title_num_hint);
        contentNumHint = findViewById(R.id.tv_content_num_hint);
        localTitleNumHint = findViewById(R.id.tv_local_lang_title_num_hint);
        localContentNumHint = findViewById(R.id.tv_local_lang_content_num_hint);
        hashTagSelectView = findViewById(R.id.publish_hashtag_selected_layout);
        hashTagSelectButton = findViewById(R.id.hashtag_select_btn);

        // The product picker stays hidden until the add button is tapped in onClick.
        itemSelectedView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemRecyclerView.setLayoutManager(linearLayoutManager);
        itemRecyclerView.setAdapter(itemsAdapter);
        itemsAdapter.notifyDataSetChanged();
        // Only the codes "vi", "id" and "th" get a local-language tab; any other code falls to the
        // else branch, hides the tab row, and buildFeedJson then leaves out the local description
        // because otherTab is no longer shown.
        if (CountryLocale.getCountryCode().equals("vi")){
            localLanguageHint.setText(getString(R.string.lazada_login_vietnam_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_vi_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_vi_tip_content));
        }else if (CountryLocale.getCountryCode().equals("id")){
            localLanguageHint.setText(getString(R.string.lazada_login_indonesia_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_id_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_id_tip_content));

        }else if (CountryLocale.getCountryCode().equals("th")){
            localLanguageHint.setText(getString(R.string.lazada_login_thailand_language));
            otherTitleInput.setHint(getString(R.string.lazada_feed_publish_item_th_tip_title));
            otherContentInput.setHint(getString(R.string.lazada_feed_publish_item_th_tip_content));
        } else {
            findViewById(R.id.tab_title_root).setVisibility(View.GONE);
        }
    }

    public final void initListeners() {
        addItemButton.setOnClickListener(this);
        // When the intent already brings the maximum count, the add button is disabled and greyed;
        // child 0 is taken as the icon and child 1 as the label, so the layout must keep that
        // order.
        if (selectedItems.size() == BottomItemSelectedView.DefaultAddCount){
            addItemButton.setClickable(false);
            addItemButton.setBackgroundColor(getResources().getColor(R.color.feed_add_unclickable));
            addItemButton.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.icon_publish_item_add));
            ((TextView)addItemButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.feed_add_text_unclickable));
        }
        otherTab.setOnClickListener(this);
        englishTab.setOnClickListener(this);

        // Only onClose and onDoneClicked act; the data callbacks are empty.
        itemSelectedView.setOnViewOperation(new ItemSelectedView.OnItemSelectedViewOperation() {
            @Override
            public void onGetData() {

            }

            @Override
            public void onGetDataError() {

            }

            @Override
            public void onClose() {
                itemSelectedView.setVisibility(View.GONE);
            }

            @Override
            public void onDoneClicked(List<ItemBean> itemBeans) {
                // A null result changes nothing; otherwise the picker's list replaces the whole
                // selection rather than being appended.
                if (itemBeans != null){
                    selectedItems.clear();
                    selectedItems.addAll(itemBeans);
                    itemsAdapter.notifyDataSetChanged();
                    itemSelectedView.setVisibility(View.GONE);
                    if (selectedItems.size() == BottomItemSelectedView.DefaultAddCount){
                        addItemButton.setClickable(false);
                        addItemButton.setBackgroundColor(getResources().getColor(R.color.feed_add_unclickable));
                        addItemButton.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.icon_publish_item_add));
                        ((TextView)addItemButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.feed_add_text_unclickable));
                    }
                    // This path only turns Next on; it is left as it was when the input is still
                    // invalid.
                    if (isInputValid()){
                        nextButton.setClickable(true);
                        nextButton.setTextColor(getResources().getColor(R.color.qn_454553));
                    }
                }
            }
        });

        // Tapping a row removes that product, found by indexOf and so by ItemBean equality; a
        // removal frees a slot, so the add button is re-enabled and restyled.
        itemsAdapter.setItemClickListener(new ProductItemsAdapter.OnItemClicked() {
            @Override public void onItemSelected(ItemBean itemBean) {
                if (itemBean != null){
                    int pos = selectedItems.indexOf(itemBean);
                    if (pos >= 0 ) {
                        selectedItems.remove(pos);
                        addItemButton.setClickable(true);
                        addItemButton.setBackgroundColor(getResources().getColor(R.color.feed_add_clickable));
                        addItemButton.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.icon_publish_item_add_clickble));
                        ((TextView)addItemButton.getChildAt(1)).setTextColor(getResources().getColor(R.color.feed_add_text_clickable));
                    }

                    itemsAdapter.notifyDataSetChanged();
                    // An empty list disables Next at once; with items left, Next keeps its current
                    // state.
                    if (selectedItems.size() == 0){
                        nextButton.setClickable(false);
                        nextButton.setTextColor(getResources().getColor(R.color.qn_9B9B9B));
                    }
                    // The hashtag is reset on every tap, even when no item was removed, since it
                    // was chosen for the earlier item set.
                    hashTagSelectButton.setText(getResources().getString(R.string.lazada_feed_voucher_hashtag));
                    selectedHashTag = null;
                }
            }
        });
        englishTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher refreshes Next first, then the counter: a 103-character title gives
                // 100 - 103, so the hint shows "-3", while 100 or fewer hides it.
                LogHelper.debug(LZDLogBase.Module.HOME,"afterTextChanged","num:"+s.length());
                updateNextButtonState();
                if (s.length()>MAX_TITLE_NUM){
                    titleNumHint.setVisibility(View.VISIBLE);
                    titleNumHint.setText(String.valueOf(MAX_TITLE_NUM - s.length()));

                }else {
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
                // Same pattern for English content with the 160 limit: 165 characters shows "-5".
                updateNextButtonState();
                if (s.length()>MAX_CONTENT_NUM){
                    contentNumHint.setVisibility(View.VISIBLE);
                    contentNumHint.setText(String.valueOf(MAX_CONTENT_NUM - s.length()));

                }else {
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
                // Local-language fields use the same limits but their own hint views.
                updateNextButtonState();
                if (s.length()>MAX_TITLE_NUM){
                    localTitleNumHint.setVisibility(View.VISIBLE);
                    localTitleNumHint.setText(String.valueOf(MAX_TITLE_NUM - s.length()));

                }else {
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
                if (s.length() > MAX_CONTENT_NUM){
                    localContentNumHint.setVisibility(View.VISIBLE);
                    localContentNumHint.setText(String.valueOf(MAX_CONTENT_NUM - s.length()));

                }else {
                    localContentNumHint.setVisibility(View.INVISIBLE);

                }
            }
        });

        // Opens the hashtag picker for the current products, passing their item ids joined by
        // commas.
        hashTagSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hashTagSelectView.setVisibility(View.VISIBLE);
                String hashTagIds = "";
                // The first id is taken as is and later ones are prefixed with a comma: ids "11"
                // and "22" give "11,22"; an empty list gives "".
                for (int i = 0 ; i<selectedItems.size(); i++){
                    if (i == 0) hashTagIds = selectedItems.get(i).getItemId();
                    else hashTagIds = hashTagIds +"," +selectedItems.get(i).getItemId();
                }

                LogHelper.debug("Feed","hashTagIds:"+hashTagIds);
                hashTagSelectView.setItenId(hashTagIds,"1");
                hashTagSelectView.onItemSelectedViewIn();

            }
        });

        hashTagSelectView.setOnViewOperation(new HashTagSelectView.OnItemSelectedViewOperation() {
            @Override
            public void onClose() {
                hashTagSelectView.setVisibility(View.GONE);
            }

            @Override
            public void onItemSelect(HashTagItem hashTagItem) {
                // An item with id -1 clears the choice and restores the default button label; any
                // other item becomes selectedHashTag and its name is shown.
                if (hashTagItem.hashTagId == -1) {
                    hashTagSelectButton.setText(getResources().getString(R.string.lazada_feed_voucher_hashtag));
                    selectedHashTag = null;
                } else {
                    hashTagSelectButton.setText(hashTagItem.hashTagName);
                    selectedHashTag = hashTagItem;
                }

            }
        });
    }
    
    /**
     * Next is kept clickable only while isInputValid holds, and its text colour shows whether it
     * is enabled.
     */
    public final void updateNextButtonState() {
        if (isInputValid()){
            nextButton.setClickable(true);
            nextButton.setTextColor(getResources().getColor(R.color.qn_454553));
        }else {
            nextButton.setClickable(false);
            nextButton.setTextColor(getResources().getColor(R.color.qn_9B9B9B));
        }
    }

    /**
     * Valid needs three things: at least one language with both title and text filled in, all four
     * fields within their limits, and at least one product. For example, an English title of 10
     * and text of 20 with one product passes, but a 101-character local title fails even when its
     * tab is hidden.
     */
    public final boolean isInputValid(){
        boolean hasInput =  (englishTitleInput.getText().length() > 0 && englishContentInput.length()>0) ||
                (otherTitleInput.getText().length() >0 && otherContentInput.length()>0);
        boolean legal =  (englishTitleInput.getText().length() <=MAX_TITLE_NUM && englishContentInput.length()<=MAX_CONTENT_NUM) &&
                (otherTitleInput.getText().length() <=MAX_TITLE_NUM && otherContentInput.length()<=MAX_CONTENT_NUM);
        boolean hasAddItem = selectedItems != null && selectedItems.size()>0;
        return hasInput && legal && hasAddItem;
    }

    /**
     * Back closes an open panel first, checking the product picker before the hashtag picker; only
     * with both closed does it ask to discard the draft.
     */
    @Override
    public void onBackPressed() {
        if (itemSelectedView.getVisibility() == View.VISIBLE) {
            itemSelectedView.onItemSelectedViewOut();
        } else if (hashTagSelectView.getVisibility() == View.VISIBLE) {
            hashTagSelectView.onItemSelectedViewOut();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Handles the two language tabs and the add button; each tab shows its own divider and input
     * block, hides the other's, and records the choice in selectedTab.
     */
    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == R.id.publish_item_tab_english){
            englishDivider.setVisibility(View.VISIBLE);
            otherDivider.setVisibility(View.GONE);
            otherInputRoot.setVisibility(View.GONE);
            englishInputRoot.setVisibility(View.VISIBLE);
            selectedTab = 0;
        }else if (id == R.id.publish_item_tab_other){
            englishDivider.setVisibility(View.GONE);
            otherDivider.setVisibility(View.VISIBLE);
            otherInputRoot.setVisibility(View.VISIBLE);
            englishInputRoot.setVisibility(View.GONE);
            selectedTab = 1;
        }else if (id == R.id.publish_item_btn_add){
                itemSelectedView.setVisibility(View.VISIBLE);
                // The picker is seeded with the current selection so it can show which products
                // are already chosen.
                itemSelectedView.fromIntentData(selectedItems);
                itemSelectedView.onItemSelectedViewIn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking pairs this appear event with the property update in onPause.
        AnalyticsTracker.onPageAppear(this, "Page_feed_new");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.updatePageProperties4(this, SPM_FEED_NEW,null);
    }

    /**
     * Returns "" when there are no products; otherwise a JSON string with "feedContent", an array
     * of skuId, itemId and picUrl per product in list order, and "feedDesc", keyed by language.
     */
    public final String buildFeedJson(){
        if (selectedItems ==null || selectedItems.isEmpty()) return "";
        JSONObject jsonObject = new JSONObject();
        JSONArray feedContents = new JSONArray();
        for (int i = 0; i< selectedItems.size(); i++) {
            JSONObject feedContent = new JSONObject();
            feedContent.put("skuId",selectedItems.get(i).getSkuId());
            feedContent.put("itemId",selectedItems.get(i).getItemId());
            feedContent.put("picUrl",selectedItems.get(i).getImageUrl());
            feedContents.add(feedContent);
        }
        jsonObject.put("feedContent",feedContents);
        JSONObject feedDesc = new JSONObject();
        // The English block is always included, even when both English fields are empty.
        JSONObject enFeedDesc = new JSONObject();
        enFeedDesc.put("title",englishTitleInput.getText().toString());
        enFeedDesc.put("desc",englishContentInput.getText().toString());
        feedDesc.put("en",enFeedDesc);
        // isShown is true only if the tab and all its parents are visible, so the local block is
        // added only where initViews kept the tab row.
        if (otherTab.isShown()){
            JSONObject locFeedDesc = new JSONObject();
            locFeedDesc.put("title",otherTitleInput.getText().toString());
            locFeedDesc.put("desc",otherContentInput.getText().toString());
            // Debug builds always use the key "vi"; other builds use the current country code as
            // the key.
            if (AppContext2.isDebug()){
                feedDesc.put("vi",locFeedDesc);
            }else
                feedDesc.put(CountryLocale.getCountryCode(),locFeedDesc);
        }
        jsonObject.put("feedDesc",feedDesc);

        return jsonObject.toJSONString();
    }
}
