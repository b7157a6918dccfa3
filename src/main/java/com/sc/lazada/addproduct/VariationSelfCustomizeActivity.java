/*
 * Screen for picking and ordering variation cards. newInstance parks the candidate and selected
 * property members as JSON in UserPreferences and passes only the keys; initData reads, deletes
 * and parses them, adds missing required members and binds the selection through
 * VariationViewModel. The view model raises numbered events on one LiveData that add cards, ask to
 * delete them, and refresh image radios, the order switch and the confirm button. variantContainer
 * keeps one trailing child after the cards, so new cards go before it and most loops stop at
 * getChildCount() - 1. Saving posts a type 1 PropertyEvent carrying a card-to-options map. A type
 * 2 event returns the view model's selected member as the activity result.
 */
package com.sc.lazada.addproduct;

import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import tracking.AnalyticsTracker;

import events.PropertyEvent;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.mvvm.VariationViewModel;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.sc.lazada.addproduct.view.variation.AddVariationButton;
import com.sc.lazada.addproduct.view.variation.VariationCard;
import com.sc.lazada.addproduct.view.variation.dialog.VariationSelectDialog;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import prefs.UserPreferences;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VariationSelfCustomizeActivity extends AbsBaseActivity {
    /**
     * Preference key for the drag tips header; true or absent means the header is shown.
     */
    public static String showDragTipsKey = "show_variant_drag_tips";
    public LinearLayout variantContainer;
    public List<PropertyMember> propertyMembers;
    public VariationViewModel viewModel;
    public TextView confirmButton;
    public TextView switchOrderView;
    public AddVariationButton addButton;
    public TextView errorMessageView;
    public boolean customize;
    /**
     * Handed to the view model when binding members and when adding a card.
     */
    public int maxPerItem;
    /**
     * Highest card count accepted: areCardsValid flags more, and addButton shows it next to the
     * added count.
     */
    public int maxNum;
    /**
     * Set in onCreate; saveVariations reports the elapsed milliseconds as totalTime.
     */
    public long startTime;
    public boolean dirty;
    public View headerView;
    public ProductSource source = ProductSource.ADD_PRODUCT;
    public boolean fromOptimize;
    /**
     * Cleared by a type 2 event so finish() skips its own type 1 post.
     */
    public boolean notifyOnFinish = true;
    /**
     * Kept so onDestroy can detach it from the view model's event LiveData.
     */
    private Observer eventObserver;

    /**
     * initViews must run before initData, because initData sets text on confirmButton and calls
     * addButton, both found in initViews.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variation_self_customize);
        startTime = System.currentTimeMillis();
        setStatusBarTranslucent();
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    /**
     * eventObserver was attached with observeForever, which is not tied to the lifecycle, so it
     * has to be removed by hand. The null check covers a destroy before initData assigned it.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (eventObserver != null) {
            viewModel.getEventLiveData().removeObserver(eventObserver);
        }
    }

    /**
     * Only type 2 is handled; the type 1 events this activity posts itself also arrive here and
     * fall to default. Type 2 clears notifyOnFinish so finish() does not post type 1 as well. It
     * sets RESULT_OK with "sizeChartPropertyMember" only when the view model has a selected
     * member; otherwise it finishes with no result set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PropertyEvent event) {
        switch (event.getType()) {
            case 2:
                notifyOnFinish = false;
                PropertyMember member = viewModel.getSelectedMember();
                if (member != null) {
                    Intent intent = new Intent();
                    intent.putExtra("sizeChartPropertyMember", member);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Overridden to colour the status bar rather than make it translucent.
     */
    @Override public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    @Override public String getPageName() {
        return "Page_variations";
    }

    @Override public String getUTPageName() {
        return getPageName();
    }

    /**
     * Photo results go to the view model, which is null until initData has run.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewModel != null) {
            viewModel.onPhotoResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both lists travel through UserPreferences under prefixed keys made distinct by
     * elapsedRealtime, and only the keys go in the intent; initData deletes both entries once
     * read. An Activity context starts the screen for result with REQ_CODE_VARIATION_UPDATE; any
     * other context uses plain startActivity and gets no result.
     */
    public static void newInstance(Context context, ProductSource source, boolean customize, int maxNum, int maxPerItem, List<PropertyMember> members, List<PropertyMember> selectedMember, boolean fromOptimize) {
        Intent intent = new Intent(context, VariationSelfCustomizeActivity.class);
        String key = "tmp_variation_" + SystemClock.elapsedRealtime();
        String key2 = "tmp_selected_variation_" + SystemClock.elapsedRealtime();
        UserPreferences.getInstance().putString(key, JSON.toJSONString(members));
        UserPreferences.getInstance().putString(key2, JSON.toJSONString(selectedMember));
        intent.putExtra("paramKey", key);
        intent.putExtra("selectedParamKey", key2);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("customize", customize);
        intent.putExtra("maxPerItem", maxPerItem);
        intent.putExtra("source", source);
        intent.putExtra("fromOptimize", fromOptimize);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, AbsAddProductActivity.REQ_CODE_VARIATION_UPDATE);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Callback from VariationSelectDialog: the chosen member's value is cleared before the view
     * model builds a card for it.
     */
    private void resetPropertyValue(PropertyMember member) {
        member.value = null;
        viewModel.addCard(this, member, maxPerItem);
    }

    /**
     * Returns, in order, the members of propertyMembers flagged required; empty when
     * propertyMembers is null or empty.
     */
    public final List<PropertyMember> getRequiredMembers() {
        List<PropertyMember> required = new ArrayList<>();
        if (propertyMembers != null && !propertyMembers.isEmpty()) {
            for (int i = 0; i < propertyMembers.size(); i++) {
                PropertyMember member = propertyMembers.get(i);
                if (member.required) {
                    required.add(member);
                }
            }
        }
        return required;
    }

    /**
     * The reported count leaves out the trailing child: three cards plus that child leave 3
     * children after removal, so 2 is reported. If the removed card had tag 1, every remaining
     * card is retagged 2 and its radio redrawn. count is read after removal, so the loop covers
     * only remaining cards.
     */
    public final void removeVariantCard(VariationCard card) {
        card.onVariantDeleted();
        variantContainer.removeView(card);
        viewModel.reportAddedCount(this.variantContainer.getChildCount() - 1);
        confirmButton.setEnabled(areCardsValid());
        int count = this.variantContainer.getChildCount();
        if (((Integer)card.getTag()) != 1) {
            return;
        }
        int i = 0;
        while (i < count - 1) {
            VariationCard tmpCard = (VariationCard) this.variantContainer.getChildAt(i);
            if (tmpCard != card) {
                tmpCard.setTag(2);
                tmpCard.updateRadio();
            }
            i++;
        }
    }

    /**
     * collectCardData returns null when no card has data, and the dialog then receives that null;
     * the dialog's callback goes to resetPropertyValue.
     */
    public final void showVariationSelectDialog() {
        List<PropertyMember> cardMembers = collectCardData();
        VariationSelectDialog dialog  = new VariationSelectDialog(this, customize, propertyMembers, cardMembers);
        dialog.show();
        dialog.setCallback(this::resetPropertyValue);
    }

    /**
     * The card is removed only from the listener's onConfirm; onCancel leaves it in place.
     */
    public final void confirmDeleteVariant(VariationCard card) {
        new CommonAlertDialog.Builder()
            .setTitleText(getString(R.string.global_products_deletevariant))
            .setContentText(getString(R.string.global_products_deletevariantcontent))
            .setCancelText(getString(R.string.global_products_deletevariantconfirm))
            .setConfirmText(getString(R.string.lazada_global_cancel))
            .setListener(new CommonAlertDialog.DialogOnClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    removeVariantCard(card);
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            }).build(this).show();
    }

    public final void initData() {
        Intent intent = getIntent();
        // Missing extras give 0 for maxPerItem and maxNum, true for customize and false for
        // fromOptimize.
        maxPerItem = intent.getIntExtra("maxPerItem", 0);
        customize = intent.getBooleanExtra("customize", true);
        source = (ProductSource)intent.getSerializableExtra("source");
        fromOptimize = intent.getBooleanExtra("fromOptimize", false);
        maxNum = intent.getIntExtra("maxNum", 0);
        String key = intent.getStringExtra("paramKey");

        // Each stored JSON is removed right after reading, so it can be consumed once; a missing
        // or empty array becomes an empty list.
        String value1 = UserPreferences.getInstance().getString(key, null);
        UserPreferences.getInstance().remove(key);
        List parsed1 = JSON.parseArray(value1, PropertyMember.class);
        if (parsed1 == null || parsed1.size() == 0) {
            parsed1 = new ArrayList();
        }
        propertyMembers = parsed1;

        // Keeps the member named "standardSizeChart" (the last match if several) and drops members
        // whose uiType is "SalesSizeChartTool". Removal goes through the iterator so the list can
        // shrink during the loop.
        PropertyMember sizeChart = null;
        for (Iterator it = propertyMembers.listIterator();it.hasNext();) {
            PropertyMember member = (PropertyMember)it.next();
            if (TextUtils.equals("standardSizeChart", member.name)) {
                sizeChart = member;
            }
            if (TextUtils.equals(member.uiType, "SalesSizeChartTool")) {
                it.remove();
            }
        }

        key = intent.getStringExtra("selectedParamKey");
        value1 = UserPreferences.getInstance().getString(key, null);
        UserPreferences.getInstance().remove(key);

        parsed1 = JSON.parseArray(value1, PropertyMember.class);
        if (parsed1 == null || parsed1.size() == 0) {
            parsed1 = new ArrayList();
        }
        List<PropertyMember> selected = parsed1;

        // 必填属性
        List<PropertyMember> requiredMemberList = this.getRequiredMembers();
        // Required members not already in the selection (by equals) are appended, so they are
        // bound together with the passed selection.
        if (!requiredMemberList.isEmpty()) {
            for (PropertyMember member : requiredMemberList) {
                if (!selected.contains(member)) {
                    selected.add(member);
                }
            }
        }

        // Only the optimize flow relabels the confirm button to the generic confirm string.
        if (fromOptimize) {
            confirmButton.setText(R.string.lazada_global_confirm);
        }
        addButton.setFromOptimize(fromOptimize);
        viewModel = ViewModelProviders.of(this).get(VariationViewModel.class);
        // Keys are the event numbers from the view model's event LiveData: 1 carries JSON with
        // "addedNum", 2 a card to add, 3 a card to delete, and 4 and 5 a card that triggers
        // refreshes.
        eventObserver = SimpleObserver.create()
            .addObserver(1, new Observer<JSONObject>() {
                @Override public void onChanged(JSONObject jsonObject) {
                    int addedNum = jsonObject.getIntValue("addedNum");
                    // The order switch shows only with two or more added cards, since swapping
                    // needs two.
                    switchOrderView.setVisibility(addedNum > 1 ? View.VISIBLE : View.GONE);
                    addButton.setText(addedNum, maxNum);
                }
            })
            .addObserver(2, new Observer<VariationCard>() {
                @Override public void onChanged(VariationCard variationCard) {
                    // Cards are matched by data id; a card whose id is already present only
                    // triggers the refreshes, so repeated events add no duplicate.
                    boolean found = false;
                    for (int i = 0;i < variantContainer.getChildCount() - 1;i++) {
                        VariationCard card = (VariationCard) variantContainer.getChildAt(i);
                        if (card.getData().id == variationCard.getData().id) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // Inserted before the trailing child so that child stays last.
                        variantContainer.addView(variationCard, variantContainer.getChildCount() - 1);
                        viewModel.reportAddedCount(variantContainer.getChildCount() - 1);
                    }
                    confirmButton.setEnabled(areCardsValid());
                    updateImageRadios();
                    updateOrderSwitch();
                }
            })
            .addObserver(3, new Observer<VariationCard>() {
                @Override public void onChanged(VariationCard card) {
                    confirmDeleteVariant(card);
                }
            })
            .addObserver(4, new Observer<VariationCard>() {
                @Override public void onChanged(VariationCard card) {
                    updateImageRadios();
                    updateOrderSwitch();
                    confirmButton.setEnabled(areCardsValid());
                    // When the changed card has tag 1 and is not first, the first two cards are
                    // swapped. With that card at index 1, this moves it to the top.
                    if (((Integer)card.getTag()) == 1) {
                        int index = variantContainer.indexOfChild(card);
                        if (index > 0) {
                            demoteFirstCard();
                        }
                    }
                }
            })
            .addObserver(5, new Observer<VariationCard>() {
                @Override public void onChanged(VariationCard card) {
                    confirmButton.setEnabled(areCardsValid());
                }
            });
        viewModel.getEventLiveData().observeForever(eventObserver);
        // Binding comes after observeForever, so the observer is in place for the events binding
        // produces.
        viewModel.bindMembers(this, selected, sizeChart, maxPerItem, fromOptimize);
    }

    public final void initViews() {
        TitleBar titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.lazada_addproduct_self_customize_title));
        // The help action is added only when OrangeConfig's "lightpublish_config" has a non-empty
        // "helpCenterUrl"; a click opens that URL through INavigatorService.
        String url = OrangeConfig.getInstance().getConfig("lightpublish_config", "helpCenterUrl", "");
        if (!TextUtils.isEmpty(url)) {
            TitleBarTextItem action1 = new TitleBarTextItem(getResources().getString(R.string.lazada_addproduct_self_customize_need_help), new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), url);
                }
            });
            titleBar.setActionTextColor(this.getResources().getColor(R.color.color_common_theme));
            titleBar.addRightAction(action1);
        }
        variantContainer = findViewById(R.id.root_view);
        headerView = findViewById(R.id.llyt_header);
        switchOrderView = findViewById(R.id.tv_switch_variant_order);
        confirmButton = findViewById(R.id.activity_variation_self_customize_confirm);
        errorMessageView = findViewById(R.id.tv_activity_variation_self_customize_error_message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveVariations();
            }
        });
        switchOrderView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                demoteFirstCard();
            }
        });
        addButton = findViewById(R.id.activity_variation_self_customize_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks do nothing while addButton.enable() returns false.
                if (addButton.enable()) {
                    showVariationSelectDialog();
                }
            }
        });
        // The drag tips header shows while the stored flag is true, which is the default. Closing
        // it stores false, so it stays hidden on later launches.
        if (UserPreferences.getInstance().getBoolean(showDragTipsKey, true)) {
            headerView.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_header_close).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UserPreferences.getInstance().putBoolean(showDragTipsKey, false);
                    headerView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Needs two cards plus the trailing child. It moves the first card to index 1, so cards A, B,
     * C become B, A, C.
     */
    public final void demoteFirstCard() {
        if (variantContainer == null || variantContainer.getChildCount() < 3) {
            return;
        }
        View first = variantContainer.getChildAt(0);
        variantContainer.removeView(first);
        variantContainer.addView(first, 1);
        TransitionManager.beginDelayedTransition(variantContainer);
    }

    // 主规格是否含有主图
    public final void updateImageRadios() {
        int i;
        int count = variantContainer.getChildCount();
        boolean mainImage = false;
        for (i = 0; i < count - 1;i++) {
            VariationCard card = (VariationCard) variantContainer.getChildAt(i);
            if (((Integer)card.getTag()) == 1) {
                mainImage = true;
                break;
            }
        }
        // Only cards that allow images are touched. A tag 1 card refreshes its options view; the
        // rest get tag 3 when some card has tag 1, or tag 2 otherwise, then redraw their radio.
        for (i=0;i<count-1;i++) {
            VariationCard card = (VariationCard)variantContainer.getChildAt(i);
            if (card.isAllowImage()) {
                if (((Integer) card.getTag()) == 1) {
                    card.updateOptionsView();
                } else {
                    if (mainImage) {
                        card.setTag(3);
                    } else {
                        card.setTag(2);
                    }
                    card.updateRadio();
                }
            }
        }
    }

    /**
     * The switch is enabled, in the theme colour, only while no card has tag 1; otherwise it is
     * greyed and disabled.
     */
    public final void updateOrderSwitch() {
        int count = variantContainer.getChildCount();
        boolean allow = true;
        for (int i = 0; i < count - 1;i++) {
            VariationCard card = (VariationCard)variantContainer.getChildAt(i);
            if (((Integer)card.getTag()) == 1) {
                allow = false;
                break;
            }
        }
        if (allow) {
            switchOrderView.setTextColor(getResources().getColor(R.color.color_theme_privacy));
        } else {
            switchOrderView.setTextColor(Color.parseColor("#C8CCD7"));
        }
        switchOrderView.setEnabled(allow);
    }

    /**
     * The card count is first checked against maxNum: with maxNum 2 and 3 cards, the over-size
     * error shows and false is returned. Otherwise the error is hidden and every card must have
     * options and be ready. With no cards it returns true.
     */
    public final boolean areCardsValid() {
        int size = variantContainer.getChildCount();

        if (size - 1 > maxNum) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setText(getString(R.string.global_products_variant_data_missing_error_variants_over_size, maxNum));
            return false;
        } else {
            errorMessageView.setVisibility(View.GONE);
        }

        for (int i = 0; i < this.variantContainer.getChildCount() - 1;i++) {
            VariationCard card = (VariationCard)variantContainer.getChildAt(i);
            boolean ok = card.hasOptions() && card.ready();
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the other loops, this scans every child and keeps only VariationCards with non-null
     * data. It returns null, not an empty list, when none qualify.
     */
    public final List<PropertyMember> collectCardData() {
        List<PropertyMember> list = null;
        for (int i = 0; i < variantContainer.getChildCount(); i++) {
            View view = variantContainer.getChildAt(i);
            if (view instanceof VariationCard) {
                VariationCard card = (VariationCard)view;
                PropertyMember member = card.getData();
                if (member != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(member);
                }
            }
        }
        return list;
    }

    /**
     * Cards go in order into a LinkedHashMap of data to options, with save() called on each. The
     * first card that is not ready stops the loop with a toast and nothing is posted, though
     * earlier cards have already run save(). On success it logs the time since onCreate and
     * whether source is EDIT_PRODUCT, then posts the map in a type 1 PropertyEvent without
     * finishing the activity.
     */
    public final void saveVariations() {
        Map result = new LinkedHashMap<>(variantContainer.getChildCount() - 1);
        for (int i = 0;i < this.variantContainer.getChildCount() - 1;i++) {
            VariationCard card = (VariationCard)variantContainer.getChildAt(i);
            if (!card.ready()) {
                ToastUtils2.showShortPostToastText(this,
                    getResources().getString(R.string.lazada_addproduct_self_customize_add_image_tip));
                return;
            }
            result.put(card.getData(), card.getOptions());
            card.save();
        }

        Map<String, String> params = new HashMap<>();
        params.put("totalTime", String.valueOf(System.currentTimeMillis() - startTime));
        params.put("isEditProduct", String.valueOf(source == ProductSource.EDIT_PRODUCT ? 1 : 0));
        AnalyticsTracker.sendEventWithProperties(getPageName(), "variations_save_click", params);
        PropertyEvent event = new PropertyEvent(1);
        event.payload = result;
        EventBus.getDefault().post(event);
    }

    /**
     * Unless a type 2 event cleared notifyOnFinish, every finish posts a type 1 PropertyEvent with
     * no payload.
     */
    @Override public void finish() {
        if (notifyOnFinish) {
            EventBus.getDefault().post(new PropertyEvent(1));
        }
        super.finish();
    }
}
