/*
 * Shows the result screen after an onboarding step: it reads the step type and optional product
 * details from the launching intent, asks the server for the result text, and fills the title, tip
 * and description. When a product id is present it shows voucher and share buttons; otherwise it
 * adds one button per server action, each either sharing the product or navigating to the action's
 * target. Two seconds after creation it posts a refresh event on the default EventBus, and the
 * step type also selects the analytics page name and route.
 */
package com.global.seller.center.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.beans.ResultBean;
import com.global.seller.center.onboarding.beans.TodoAction;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.share.api.ProductInfo;
import com.shop.sellercenter.R;

import java.util.List;

import app.upload3.OnboardingApi;
import app.onboarding.form.OnboardingForm;
import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import service.ServiceLocator;

public class AddSuccessActivity extends AbsBaseActivity {
    /**
     * Step type from the intent; it drives getUTPageName, getUTSpm and the result query.
     */
    public String todoType;

    public TextView titleView;
    public TextView tipView;
    public TextView descView;

    public LinearLayout contentLayout;

    public Button backButton;

    /**
     * Product details passed through the intent; an empty itemId hides the product buttons and
     * lets the server-driven action buttons appear instead.
     */
    public String itemId;
    public String productUrl;
    public String imageUrl;
    public String productName;
    public String bizData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_success);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        Intent intent = getIntent();
        // Without an intent all these fields stay null, so hasItemId is false and the query is
        // made with a null type.
        if (intent != null) {
            todoType = intent.getStringExtra("key_todo_type");
            itemId = intent.getStringExtra("itemId");
            productUrl = intent.getStringExtra("Url");
            imageUrl = intent.getStringExtra("imgUrl");
            productName = intent.getStringExtra("title");
            bizData = intent.getStringExtra("bizData");
        }
        // initViews must run before initDatas, since the response handler writes into the views it
        // looks up.
        initViews();
        initDatas();

        // The Handler is created on the main thread here, so the event is posted from it two
        // seconds later even if this screen has already finished.
        new Handler().postDelayed(() -> {
            AddSuccessActivity.postRefreshEvent();
        }, 2000);
    }

    private void onBackButtonClick(View v) {
        // Returns to the main launcher route with clear-top and new-task flags, then finishes this
        // screen and logs the click under the current page name.
        ServiceLocator.getInstance()
                .build("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(AddSuccessActivity.this);
        finish();
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_back");
    }

    private void onCreateVoucherClick(View v) {
        // Packs the intent's product details into a ProductInfo for the voucher flow; nothing
        // happens if no share service is registered.
        ProductInfo productInfo = new ProductInfo();
        productInfo.productId = itemId;
        productInfo.productUrl = productUrl;
        productInfo.productName = productName;
        productInfo.imgUrl = imageUrl;
        productInfo.bizData = bizData;
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null) {
            iShareService.shareVoucher(AddSuccessActivity.this, productInfo);
        }
    }

    private void onShareProductClick(View v) {
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null) {
            String name =  getResources().getString(R.string.global_onboarding_voucher_share_title);
            // The title comes from a string resource here, while handleAction passes the product
            // name to the same call.
            iShareService.shareUrl(AddSuccessActivity.this, productUrl, 3300, name, imageUrl, bizData, "");
        }
    }

    /**
     * Being static, it holds no reference to the activity; it posts a new OnboardingForm(6) on the
     * default bus for any subscriber.
     */
    public static void postRefreshEvent() {
        OnboardingForm onboardingForm = new OnboardingForm(6);
        EventBus.getDefault().post(onboardingForm);
    }

    /**
     * Adds one 220 by 40 dp button with a 15 dp bottom margin per action, in list order; actions
     * must not be null.
     */
    public final void addActionButtons(List<TodoAction> actions, LinearLayout layout) {
        for (int i = 0; i < actions.size(); i++) {
            // The final local is captured by the click listener, so each button handles its own
            // action.
            final TodoAction action = actions.get(i);
            Button typeBtn = new Button(this);
            typeBtn.setBackgroundResource(R.drawable.btn_bg_blue);
            typeBtn.setText(action.btnName);
            typeBtn.setTextColor(Color.parseColor("#FFFFFFFF"));
            typeBtn.setTextSize(16);
            typeBtn.setAllCaps(false);
            typeBtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPxInt(220),
                    DisplayUtils.dpToPxInt(40));
            layoutParams.bottomMargin = DisplayUtils.dpToPxInt(15);
            typeBtn.setLayoutParams(layoutParams);
            typeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(action);
                }
            });
            layout.addView(typeBtn);
        }
    }


    public final void handleAction(TodoAction action) {

        // A jumpUrl containing shareProduct is treated as a share request and keeps the screen
        // open; every other action, including an empty jumpUrl, goes to the navigator and the
        // screen finishes.
        if (!TextUtils.isEmpty(action.jumpUrl) && action.jumpUrl.contains("shareProduct")) {
            IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
            if (iShareService != null) {
                iShareService.shareUrl(AddSuccessActivity.this, productUrl, 3300, productName, imageUrl, bizData, "");
            }
        } else {
            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            if (navigatorService != null) {
                navigatorService.navigate(this, action.jumpUrl);
            }
            finish();
        }
        // Logged in both branches, with the action's name appended to the page name.
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_" + action.name);
    }

    public final boolean hasItemId() {
        return !TextUtils.isEmpty(itemId);
    }

    @Override
    public String getUTPageName() {
        // Unknown or null types give an empty page name; the three document types share one name.
        if ("address".equals(todoType)) {
            return "Page_add_address_succ";
        } else if ("product".equals(todoType)) {
            return "Page_add_product_succ";
        } else if ("id".equals(todoType) || "bank".equals(todoType) || "idbank".equals(todoType)) {
            return "Page_add_document_succ";
        }
        return "";
    }

    @Override
    public String getUTSpm() {
        // Uses the same type keys as getUTPageName, so a new type must be added to both.
        if ("address".equals(todoType)) {
            return OnboardingPaths.addressSuccRoute;
        } else if ("product".equals(todoType)) {
            return OnboardingPaths.productSuccRoute;
        } else if ("id".equals(todoType) || "bank".equals(todoType) || "idbank".equals(todoType)) {
            return OnboardingPaths.documentSuccRoute;
        }
        return "";
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        descView = (TextView) findViewById(R.id.tv_desc);
        contentLayout = (LinearLayout) findViewById(R.id.llyt_content);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> onBackButtonClick(v));

        View recommendLayout = findViewById(R.id.recommend_layout);
        Button productVoucher = (Button) findViewById(R.id.create_voucher);
        Button shareProduct = (Button) findViewById(R.id.share_product);
        // All three product views share the hasItemId condition.
        recommendLayout.setVisibility(hasItemId() ? View.VISIBLE : View.GONE);
        productVoucher.setVisibility(hasItemId() ? View.VISIBLE : View.GONE);
        shareProduct.setVisibility(hasItemId() ? View.VISIBLE : View.GONE);
        productVoucher.setOnClickListener(v -> onCreateVoucherClick(v));
        shareProduct.setOnClickListener( v -> onShareProductClick(v));
    }

    public final void initDatas() {
        // Errors are ignored, leaving the views as inflated.
        OnboardingApi.queryTaskResult(todoType, new AbsMtopListener() {
            @Override
            public void onResponseError(String api, String v, JSONObject data) {
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // The response's data object is mapped onto ResultBean by fastjson.
                ResultBean resultBean = JSON.parseObject(data.optJSONObject("data").toString(), ResultBean.class);
                if (resultBean != null) {
                    titleView.setText(resultBean.title);
                    // The tip view is hidden when the server sends no tip text.
                    if (!TextUtils.isEmpty(resultBean.tips)) {
                        tipView.setText(resultBean.tips);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    descView.setText(resultBean.description);
                    // Action buttons are added only when there is no product id, so they never
                    // appear together with the product buttons.
                    if (!hasItemId()) {
                        addActionButtons(resultBean.btns, contentLayout);
                    }
                }
            }
        });
    }
}
