/*
 * Shows one buyer's Q&A conversation: a product header, a buyer header and the question list.
 * QnaPresenter loads them for the conversation id, status and keyword passed in the launching
 * Intent and answers through obtainDetail for the conversation and doSaveAction for bookmarking.
 * Each successful detail load rebinds both headers and the list. Question ids returned with result
 * code 153 for REQUEST_QA_REPLY are remembered and filtered from every later reload. Local events
 * of types 35 and 36 show or hide the reply button while the Activity is registered with
 * EventBus2, between onCreate and onDestroy.
 */
package com.zalnotra.msg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.view.CircleImageView;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnotra.msg.ui.dto.GuideLineDto;
import com.zalnotra.msg.ui.dto.QnaDetailResponse;
import com.zalnotra.msg.ui.presenter.IQnaPresenter;
import com.zalnotra.msg.ui.presenter.QnaPresenter;
import com.zalnotra.msg.ui.view.adapter.GuideLineAdapter;
import com.zalnotra.msg.ui.view.adapter.QaDetailListAdapter;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.middleware.core.event.EventBus2;
import app.toast.ToastUtils2;
import app.feature.message.ui.AppResources;
import app.feature.message.ui.utils.StatusUtils;
import lib.message.feature.app.service.AccountContext;
import app.feature.message.ui.support.TrackUtils;
import app.feature.message.ui.support.event.QnaRepliedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import service.ServiceLocator;

public class QADetailActivity extends AbsBaseActivity implements View.OnClickListener, ILocalEventCallback,IQnaGuideLineCallback,IQnaDetailCallback,IQnaSaveCallback {
    private RecyclerView qaList;
    private QaDetailListAdapter listAdapter;
    private IQnaPresenter presenter;
    private TextView actionButton;
    private String conversationId;
    private ImageView productImage;
    private TextView productName;
    private ImageView saveAction;
    private CircleImageView buyerHead;
    private TextView buyerName;
    private TextView unreadNum;
    private ViewGroup headSpuLayout;
    /**
     * The last successful detail; it is null until the first load, and onClick treats null as not
     * bookmarked.
     */
    private QnaDetailResponse detailResponse;
    /**
     * Ids of questions reported back as replied; this class never clears it, so every reload drops
     * them.
     */
    private List<String> removedQuestionIds;
    private String status;
    private String keyword;

    /**
     * Request code checked in onActivityResult; together with result code 153 it marks a reply
     * that triggers a reload.
     */
    public static final int REQUEST_QA_REPLY = 0x88;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(AppResources.LayoutRes2.activity_qa_detail);
        // Registered here and unregistered in onDestroy; onEvent toggles the reply button only
        // while registered.
        EventBus2.getInstance().register(this);
        initView();
        initData();
    }

    @Override
    public String getEventType() {
        return "qa_detail_page";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage event) {
        if (event == null) {
            return;
        }
        // Only type 36 (hide) and type 35 (show) change the reply button; any other type is
        // ignored.
        switch (event.getType()) {
            case 36:
                actionButton.setVisibility(View.GONE);
                break;
            case 35:
                actionButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        qaList = findViewById(AppResources.IdRes2.qa_detail_list);
        qaList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new QaDetailListAdapter(this);
        qaList.setAdapter(listAdapter);
        listAdapter.setGuideLineCallback(this);
        productImage = findViewById(AppResources.IdRes2.qa_detail_message_item_img);
        productName = findViewById(AppResources.IdRes2.qa_detail_message_item_product_name);
        saveAction = findViewById(AppResources.IdRes2.qa_detail_message_item_save_action);
        buyerHead = findViewById(AppResources.IdRes2.qa_detail_buyer_head);
        buyerName = findViewById(AppResources.IdRes2.qa_detail_buyer_name);
        unreadNum = findViewById(AppResources.IdRes2.qa_detail_unread_num);
        actionButton = findViewById(AppResources.IdRes2.qa_detail_action);
        actionButton.setOnClickListener(this);
        saveAction.setOnClickListener(this);
        headSpuLayout = findViewById(AppResources.IdRes2.qa_head_spu_layout);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        conversationId = getIntent().getStringExtra("conversation_id");
        // Without a conversation id nothing can be loaded, so the user sees a toast and the page
        // closes with presenter and removedQuestionIds left null.
        if (TextUtils.isEmpty(conversationId)) {
            ToastUtils2.showToast(this, getString(AppResources.StringRes2.qa_detail_miss_conversion));
            QADetailActivity.this.finish();
            return;
        }
        status = getIntent().getStringExtra("status");
        keyword = getIntent().getStringExtra("keyword");
        presenter = new QnaPresenter();
        presenter.searchQaDetail(conversationId,status,keyword, this);
        removedQuestionIds = new ArrayList<>();
    }

    @Override
    public void clickGuideLine() {
        // Nothing opens when AccountContext holds no guidelines, so the sheet is not shown empty.
        if(AccountContext.getInstance().getGuideLines() == null || AccountContext.getInstance().getGuideLines().isEmpty()){
            return;
        }
        showGuideLineDialog();
    }

    /**
     *
     * @param isSuccess 网络返回的状态
     * @param isSaved 收藏状态
     * @param msg 网络返回的信息
     */
    @Override
    public void doSaveAction(boolean isSuccess, boolean isSaved, String msg) {
        hideLazLoading();
        // On failure the returned message is toasted and the bookmark icon keeps its previous
        // state.
        if(!isSuccess){
            ToastUtils2.showToast(this,msg);
            return;
        }
        // The cached flag is updated too, so the next tap on saveAction requests the opposite of
        // this new state.
        if (detailResponse != null) {
            detailResponse.bookmarked = isSaved;
        }
        saveAction.setSelected(isSaved);
    }

    /**
     * @param isSuccess 网络返回的状态
     * @param data      返回处理成功后的数据model
     * @param msg       网络返回的信息
     */
    @Override
    public void obtainDetail(boolean isSuccess, QnaDetailResponse data, String msg) {
        // A failed or empty response leaves the current headers and list untouched, with no error
        // shown.
        if(!isSuccess){
            return;
        }
        if(data == null){
            return;
        }
        detailResponse = data;
        bindItemInfo(detailResponse);
        // Filtering runs before the list is handed to the adapter, so recorded questions are never
        // displayed.
        removeAnsweredQuestion(detailResponse);
        bindBuyerInfo(detailResponse);
        listAdapter.setData2(detailResponse.questions);
    }

    /**
     * Removes every question whose id was recorded.
     * For example, with recorded ids [q1, q2] and both in the response, both are dropped.
     */
    private void removeAnsweredQuestion(QnaDetailResponse data) {
        if (data == null || data.questions == null) {
            return;
        }
        if (removedQuestionIds.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.questions.size(); i++) {
            // Null entries are skipped and left in the list.
            if (data.questions.get(i) == null) {
                continue;
            }
            if (removedQuestionIds.contains(data.questions.get(i).questionId)) {
                data.questions.remove(i);
                // Stepping the index back makes the element that shifted into position i get
                // checked too; for [q1, q2, q3] with q1 recorded, i returns to 0 and q2 is
                // examined next.
                i--;
            }
        }

    }

    private void bindItemInfo(QnaDetailResponse data) {
        Phenix.instance().load(data.itemImage).into(productImage);
        productName.setText(data.itemName);
        saveAction.setSelected(data.bookmarked);
        headSpuLayout.setOnClickListener(v -> openItemPage(data,v));
        // The save icon's visibility depends on the status string from the launching Intent, not
        // on the response.
        saveAction.setVisibility(StatusUtils.shouldHideSave(status) ? View.GONE : View.VISIBLE);
    }

    private void bindBuyerInfo(QnaDetailResponse data) {
        String name = data.customerName;
        buyerName.setText(name);
        Phenix.instance().load(data.customerAvatar).into(buyerHead);
        // A positive count fills the qa_new placeholder, e.g. 3 goes into the formatted label;
        // zero or less hides the label.
        if (data.unreplyQuestionCount > 0) {
            unreadNum.setText(String.format(getString(AppResources.StringRes2.qa_new), data.unreplyQuestionCount));
        } else {
            unreadNum.setVisibility(View.GONE);
        }
    }

    private void openItemPage(QnaDetailResponse data, View view) {
        INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
        // Opens the item's URL through the navigator service looked up from ServiceLocator.
        service.navigate(this,data.itemUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QA_REPLY && resultCode == 153) {

            // A result without a question id still triggers the reload; it just adds nothing new
            // to filter.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("question_id"))) {
                removedQuestionIds.add(data.getStringExtra("question_id"));
            }
            presenter.searchQaDetail(conversationId,status,keyword, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveAction) {
            showLazLoading();
            // Asks for the opposite of the cached bookmark state, so with no detail yet it asks to
            // bookmark; the loading indicator stays until doSaveAction hides it.
            boolean isSaved = detailResponse != null && detailResponse.bookmarked;
            presenter.doSaveAction(conversationId,!isSaved,this);
        }
        if(v == actionButton){
            // The reply button only records a tracking event and posts QnaRepliedEvent on the
            // global EventBus; nothing else happens here.
            TrackUtils.trackEvent("Page_Qna", "qna_replied", null,"");
            EventBus.getDefault().post(new QnaRepliedEvent());
        }
    }

    private void initGuideLineList(View contentView,BottomSheetDialog dialog){
        contentView.findViewById(AppResources.IdRes2.guide_line_view_close).setOnClickListener(v -> {
            // The close button dismisses the sheet only if it is still showing.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        });
        RecyclerView list = contentView.findViewById(AppResources.IdRes2.guide_line_view_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        AbsListAdapter<GuideLineDto> adapter = new GuideLineAdapter(this);
        list.setAdapter(adapter);
        adapter.setData2(AccountContext.getInstance().getGuideLines());
    }

    private void showGuideLineDialog() {
        // Avoids showing a dialog on an Activity that is finishing or already destroyed.
        if(isFinishing() || isDestroyed()){
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = getLayoutInflater().inflate(AppResources.LayoutRes2.view_guide_line, null);
        initGuideLineList(contentView,dialog);
        dialog.setContentView(contentView);
        // Color 0 is fully transparent, so the bottom-sheet container's default background is
        // cleared and the inflated content's own background shows.
        dialog.getWindow().findViewById(AppResources.IdRes2.design_bottom_sheet).
                setBackgroundColor(0);
        dialog.show();
    }
}
