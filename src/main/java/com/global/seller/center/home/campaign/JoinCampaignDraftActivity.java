/*
 * Lists the products staged for a campaign, pages through them, lets the user add more and submits
 * them to join. Behaviour splits on biz type. Draft types fetch RDH products, mark them
 * unselectable, hide the selection layout and submit the selected ids through acceptJoinRDH.
 * Select-product and pending types fetch draft products and submit through submitToPending.
 * refreshData and searchProducts share the page counter: a fresh load resets it to 1, and each
 * non-empty response moves it past the page returned. Lists come back through searchProducts and
 * the pending submission through submitPending, both as listener callbacks from the models.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.home.campaign.model.CampaignDraftModel;
import com.global.seller.center.home.campaign.model.SelectProductModel;
import com.global.seller.center.home.campaign.util.HideKeyboardEvent;
import com.global.seller.center.home.campaign.widget.CampaignDetailHeaderView;
import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.toast.ToastUtils2;
import lib.seller.shared.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;

public class JoinCampaignDraftActivity extends AbsBaseActivity implements SelectProductModel.SelectProductModelListener,
        CoPullToRefreshView.OnRefreshListener, CampaignDraftModel.SubmitToPendingListener {
    private TextView addMoreButton;
    private SelectProductModel selectProductModel;
    private SelectProductView selectProductView;
    private CampaignDraftModel draftModel;
    private TextView submitButton;
    private String campaignKey;
    private CampaignDetailHeaderView headerView;
    private int bizType = 0;
    private TextView totalNumText;
    private CampaignMainInfoData campaignInfo;
    /**
     * Next page to request, counted from 1. Each refresh that is not a load-more resets it.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every product request.
     */
    private int pageSize = 20;
    private ViewGroup selectionLayout;

    /**
     * Posts a HideKeyboardEvent on the default EventBus whenever the soft keyboard closes. The
     * submit button posts the same event directly before submitting.
     */
    private void setupKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            if (!isOpen) {
                EventBus.getDefault().post(new HideKeyboardEvent());
            }
        });
    }

    private void bindHeaderData() {
        // Without campaign info in the intent, the header is left unbound.
        if (campaignInfo == null) {
            return;
        }
        headerView.setData(campaignInfo);
        headerView.setBizType(bizType);
    }

    private void hideSelectionLayout() {
        // Only draft types hide the selection layout; every other type keeps it visible.
        if (CampaignArgs.isDraftType(bizType)) {
            selectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the draft scene along with the usual extras. Unlike the join screen, this does not
     * finish, so the list stays underneath and onResume reloads it when the user comes back.
     */
    private void openSelectProductPage() {
        Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_select_product")).thenExtra()
                .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                .putString(CampaignArgs.EXTRA_SCENE, CampaignArgs.SCENE_DRAFT)
                .start();
    }

    /**
     * The deleted item itself is not used; the whole list is reloaded from page 1 instead.
     */
    private void onProductDeleted(ProductItemData product) {
        refreshData(false);
    }

    private void onAddMoreClick(View v) {
        openSelectProductPage();
    }

    private void initData() {
        draftModel = new CampaignDraftModel();
        selectProductModel = new SelectProductModel();
        // 取出活动id和活动类型
        campaignKey = getIntent().getStringExtra(CampaignArgs.EXTRA_CAMPAIGN_KEY);
        // Defaults to 0 when the extra is missing.
        bizType = getIntent().getIntExtra(CampaignArgs.EXTRA_BIZ_TYPE, 0);
        campaignInfo = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.EXTRA_CAMPAIGN_INFO);
        selectProductView.setBizType(bizType);
        bindHeaderData();
        hideSelectionLayout();
        // First load from page 1. onResume, which the lifecycle calls after onCreate, also reloads
        // from page 1.
        refreshData(false);
        // Draft types get the accept-and-join label and the selected line. Other types show the
        // action controls that initView hid.
        if (CampaignArgs.isDraftType(bizType)) {
            submitButton.setText(getString(R.string.new_campaign_accept_and_join));
            selectProductView.setSelectedLineVisible(true);
        } else {
            selectProductView.setActionVisible(true);
            selectProductView.setActionImgVisible(true);
        }
    }

    private void initView() {
        selectProductView = (SelectProductView) findViewById(R.id.join_campaign_draft_select_product_view);
        selectProductView.setType(3);
        submitButton = findViewById(R.id.join_campaign_draft_submit_bt);
        addMoreButton = (TextView) findViewById(R.id.join_campaign_draft_add_more);
        totalNumText = (TextView) findViewById(R.id.join_campaign_draft_select_all_num_text);
        // Shows a total of 0 until the first response sets the real count.
        totalNumText.setText(String.format(getString(R.string.new_campaign_join_campaign_draft_total), 0));

        submitButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new HideKeyboardEvent());
            // An empty key stops submission with a toast. A biz type that matches neither branch
            // does nothing.
            if (TextUtils.isEmpty(campaignKey)) {
                ToastUtils2.showShortToast(JoinCampaignDraftActivity.this, "key param is empty");
            } else {
                if (CampaignArgs.isSelectProductType(bizType) || CampaignArgs.isPendingType(bizType)) {
                    draftModel.submitToPending(campaignKey, JoinCampaignDraftActivity.this);
                } else if (CampaignArgs.isDraftType(bizType)) {
                    // Draft submission sends only the ids of the items currently selected in the
                    // list view.
                    draftModel.acceptJoinRDH(campaignKey, obtainSelectedIds(), JoinCampaignDraftActivity.this);
                }
            }
        });
        selectProductView.setRefreshListener(JoinCampaignDraftActivity.this);
        headerView = (CampaignDetailHeaderView) findViewById(R.id.campaign_detail_header);
        selectProductView.setDeleteProductItemListener(this::onProductDeleted);
        selectProductView.setActionVisible(false);
        addMoreButton.setOnClickListener(v -> onAddMoreClick(v));
        selectionLayout = findViewById(R.id.join_campaign_selection_layout);
    }

    /**
     * Turns the selected items' ids into Longs, skipping empty ids and any that fail to parse. For
     * example, ids "12", "" and "x7" give [12]. The result may be empty, and it is still
     * submitted.
     */
    private List<Long> obtainSelectedIds() {
        List<ProductItemData> products = selectProductView.obtainSelectedItems();
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if(TextUtils.isEmpty(products.get(i).id)) {
                continue;
            }
            try {
                result.add(Long.parseLong(products.get(i).id));
            } catch (Exception e) {
                continue;
            }
        }
        return result;
    }

    private void refreshData(boolean loadMore) {
        if (!loadMore) {
            page = 1;
        }
        if (CampaignArgs.isDraftType(bizType)) {
            // Draft types query RDH products; both other branches query draft products through the
            // draft model.
            selectProductModel.obtainRDHProducts(campaignKey, "101", page, pageSize, JoinCampaignDraftActivity.this, loadMore);
        } else if (CampaignArgs.isSelectProductType(bizType)) {
            // 请求草稿产品
            draftModel.obtainDraftProducts(campaignKey, page, pageSize, JoinCampaignDraftActivity.this, loadMore);
        } else {
            draftModel.obtainDraftProducts(campaignKey, page, pageSize, JoinCampaignDraftActivity.this, loadMore);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_join_campaign_draft);
        // initView must run before initData, because initData writes to the views that initView
        // looks up.
        initView();
        initData();
        // Uses campaignKey, which only exists after initData has read the intent.
        selectProductView.setSceneId(campaignKey);
        setupKeyboardListener();
    }

    @Override
    public void onPullDown() {
        refreshData(false);
    }

    @Override
    public void onPullUp() {
        // Loads the page that the last non-empty response moved the counter to.
        refreshData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData(false);
    }

    @Override
    public void searchProducts(boolean success, SelectProductData dto, String errMsg, boolean loadMore) {
        // Ends the refresh indicator whether the request succeeded or failed.
        selectProductView.setCompleteRefresh("");
        if (success && dto != null) {
            if (CampaignArgs.isDraftType(bizType)) {
                // Draft products are marked unselectable before the view gets them.
                CampaignArgs.markSelectable(dto.listData, false);
            }
            totalNumText.setText(String.format(getString(R.string.new_campaign_join_campaign_draft_total), dto.totalCount));
            selectProductView.setData(dto.listData, loadMore);
            // The page advances only on a non-empty list: a currentPage of 2 makes the next
            // request page 3. An empty page leaves the counter unchanged, so the next pull-up asks
            // for the same page again.
            if (dto.listData != null && !dto.listData.isEmpty()) {
                page = dto.currentPage + 1;
            }
        } else {
            ToastUtils2.showShortToast(JoinCampaignDraftActivity.this, errMsg);
        }
    }

    @Override
    public void submitPending(boolean success, String errMsg) {
        if (success) {
            // Opens the submit result page but does not finish this screen.
            Dragon.navigation(getApplicationContext(),
                    NavUri.get().scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("/campaign/campaign_detail_submit"))
                    .thenExtra()
                    .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                    .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                    .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                    .start();

            // Tracked after the navigation has started, and only for a successful submission.
            TrackUtil.trackEvent("Page_Campaign", "Campaign_Product_Submit");
        } else {
            ToastUtils2.showShortToast(this, errMsg);
        }
    }
}
