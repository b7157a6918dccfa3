/*
 * Shows the home-page account header (shop name, fans count, level icon, avatar), a link area
 * opening a per-country page, and a popup listing every logged-in account for switching, adding or
 * managing accounts. Data arrives in two ways: through bindData, which parses the widget entity's
 * JSON, or through the presenter's onGetData. Both paths end in updateView, and bindData also
 * writes a changed name or logo back into the current login account. createContentView must run
 * before updateView or refreshHeader, because the view fields stay null until it does. The popup
 * is built lazily on first open and reused afterwards, and arrowView's selected state records
 * whether it is open.
 */
package com.global.seller.center.home.widgets.account_info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.locale2.CountryLocale;
import app.toast.ToastUtils2;
import app.login.LoginServiceImpl;
import app.account.dialog.LogoutDialogs;
import login.country.CountryManager;
import config.NavConfig;
import session.SessionManager;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 账号信息
 */
public class AccountInfoWidget extends BaseWidget implements AccountInfoContract.View
{
    /**
     * View references bound in createContentView; they are null before it runs, so any method
     * touching them must wait for view creation.
     */
    public TextView shopNameView;
    public TextView fansNumView;
    public TUrlImageView levelIconView;
    public TUrlImageView avatarView;
    public LinearLayout moreDataLayout;
    public ImageView arrowView;

    /**
     * Built on the first showAccountPopup call and reused after that, so its listeners and current
     * user id are fixed at that first build.
     */
    public PopupWindow accountPopup;
    /**
     * Also read by onAddAccount to count the existing accounts; it stays null until the popup has
     * been opened once.
     */
    public BaseRecyclerAdapter<AccountInfo> accountAdapter;

    /**
     * Set true by the first updateView call, even one with null data; until then refreshHeader
     * does nothing.
     */
    public boolean dataLoaded;

    public AccountInfoWidget(Context context, WidgetClickListener clickListener )
    {
        super(context, "AccountInfoWidget", clickListener);
        // The presenter builds its own model and later calls back updateView on this widget.
        presenter = new AccountInfoPresenter(this) ;
    }

    @Override
    public View createContentView( final LayoutInflater inflater, ViewGroup widgetRoot)
    {
        LogHelper.debugWithTag("dynamic_fw", logTag,  "onCreateView()");

        // Inflated without attaching, so the caller is responsible for adding rootView to
        // widgetRoot.
        rootView = inflater.inflate(R.layout.layout_account_info, widgetRoot, false);

        avatarView = rootView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target address is assembled from the configured scheme and host plus a fixed
                // profile path, so it follows whatever NavConfig returns.
                Uri uri = NavUri.get()
                                .scheme(NavConfig.getScheme())
                                .host(NavConfig.getHost())
                                .path("/flutter/me/storeprofile")
                                .build();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), uri.toString());
                AnalyticsTracker.sendEvent( "Page_homepagev2","Page_homepagev2_profile_edit");
            }
        });

        shopNameView = rootView.findViewById(R.id.tv_name);
        fansNumView = rootView.findViewById(R.id.tv_fans_num);
        levelIconView = rootView.findViewById(R.id.iv_account_level);
        moreDataLayout = rootView.findViewById(R.id.vw_more_data);

        // 链接
        final String businessAccountUrl = getBusinessAccountUrl();
        // The URL is resolved once here; the click lambda captures it, so a later config change
        // only applies when the view is created again.
        LoginModule loginModule = LoginModule.getInstance();

        //供应商或无链接时不显示
        if(loginModule.getAccount().isSupplyModeSeller() || TextUtils.isEmpty(businessAccountUrl)){
            moreDataLayout.setVisibility(View.GONE);
        }else {
            moreDataLayout.setVisibility(View.VISIBLE);
            // Forwards the captured URL through notifyLinkClick rather than opening it here.
            moreDataLayout.setOnClickListener(view -> notifyLinkClick(businessAccountUrl, view));
        }

        arrowView = rootView.findViewById(R.id.iv_account_arrow);
        // The arrow, shop name and fans count share one listener, so tapping any of them toggles
        // the same popup.
        arrowView.setOnClickListener(accountClickListener);

        shopNameView.setOnClickListener(accountClickListener);
        fansNumView.setOnClickListener(accountClickListener);

        return rootView;
    }

    /**
     * 多账号区域点击事件
     */
    public View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts as a toggle: a selected arrow means the popup is already open, so this click
            // closes it; a null arrow also only tries to close.
            if (arrowView == null || arrowView.isSelected()) {
                hidePopup();
                return;
            }

            // Marked selected before showing; the popup's dismiss listener clears it again through
            // onDismiss.
            arrowView.setSelected(true);
            List<AccountInfo> allAccounts = getAccountList();
            // The popup drops down below the whole widget, with rootView as its anchor.
            showAccountPopup(context, rootView, actionListener, allAccounts);
        }
    };

    /**
     * 多账号点击事件监听
     */
    public IAccountActionListener actionListener = new IAccountActionListener() {
        @Override
        public void onAddAccount() {
            AnalyticsTracker.sendEvent("Page_homepage_v2","add_account");
            // Without an adapter the count is taken as 1. Adding is allowed below six accounts:
            // with 5 the login page opens with add_new_account true; with 6 a dialog appears
            // instead.
            int itemCount = accountAdapter != null ? accountAdapter.getItemCount() : 1;
            if (itemCount < 6) {
                Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path( "login" )).thenExtra().putBoolean("add_new_account", true).start();
            } else {
                // Confirming dismisses the dialog and opens account management; cancelling does
                // nothing, and the dialog is left to close itself.
                LogoutDialogs.showCanNotAddDialog(context, new DialogImp.DialogImpListener() {
                    @Override
                    public void onConfirm(DialogImp dialog) {
                        dialog.dismiss();
                        // 管理账号
                        ServiceLocator.getInstance().build("/account/manage").navigation(context);
                    }

                    @Override
                    public void onCancel(DialogImp dialog) {

                    }
                });
            }
        }

        @Override
        public void onManageAccount() {
            AnalyticsTracker.sendEvent("Page_homepage_v2",  "manage_account");
            ServiceLocator.getInstance().build("/account/manage").navigation(context);
        }

        @Override
        public void onDismiss() {
            // Clearing the selection lets the next tap on the arrow or name open the popup again
            // instead of closing it.
            if (arrowView != null) {
                arrowView.setSelected(false);
            }
        }
    };

    /**
     * 当前国家对应的链接地址
     */
    @Nullable
    public static String getBusinessAccountUrl() {
        // A fresh map is built on every call, with staging addresses in the pre-online environment
        // and production ones otherwise, keyed by lowercase country code.
        Map<String, String> ncsUrls = new HashMap<>();
        if (EnvConfig.isPreOnline()) {
            ncsUrls.put("sg", "https://m.sellercenter-staging.shop-sg.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("my", "https://m.sellercenter-staging.shop-my.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("ph", "https://m.sellercenter-staging.shop-ph.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("id", "https://m.sellercenter-staging.shop-id.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("th", "https://m.sellercenter-staging.shop-th.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("vn", "https://m.sellercenter-staging.shop-vn.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
        } else {
            // 正式地址
            ncsUrls.put("sg", "https://m.sellercenter.shop-sg.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("my", "https://m.sellercenter.shop-my.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("ph", "https://m.sellercenter.shop-ph.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("id", "https://m.sellercenter.shop-id.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("th", "https://m.sellercenter.shop-th.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
            ncsUrls.put("vn", "https://m.sellercenter.shop-vn.example/ba/m2?navbar=%7B%22visible%22%3A%20false%7D");
        }

        /**
         * 链接可由 orange 配置覆盖
         */
        Map<String, String> ncsConfigs = OrangeConfig.getInstance().getConfigs("baLinkConfig");
        // Entries from the baLinkConfig remote group replace or add URLs per country key; a null
        // or empty config keeps the built-in defaults.
        if (ncsConfigs != null && !ncsConfigs.isEmpty()) {
            ncsUrls.putAll(ncsConfigs);
        }

        // Returns null when the current country code is not a key, for example a country outside
        // the six defaults with no remote entry, which hides the link area.
        String currCountryCode = CountryLocale.getCountryCode();
        if (ncsUrls.containsKey(currCountryCode)) {
            return ncsUrls.get(currCountryCode);
        }
        return null;
    }

    /**
     * 链接点击事件
     */
    private void notifyLinkClick(String key, View view) {
        // Passes the URL as the key argument, together with the fixed code 102, to the click
        // listener supplied at construction.
        clickListener.onClick(view, key, 102);
    }

    /**
     * 多账号 popup 消失监听
     */
    public static void notifyDismiss(IAccountActionListener actionListener) {
        // A null listener is ignored, so dismissing never fails for lack of one.
        if (actionListener != null) {
            actionListener.onDismiss();
        }
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag,  "bindData()");
        // The model's string form is parsed as JSON. Syncing runs before the view update so that
        // the stored account already holds the newest name and logo, which keeps refreshHeader
        // consistent with what updateView shows.
        AccountInfoEntity dataModel = JSON.parseObject(widgetEntity.data.model.toString(), AccountInfoEntity.class);
        syncAccountFromEntity(dataModel);
        updateView(dataModel);
    }

    /**
     * 多账号 Item 点击事件
     */
    private void onAccountItemClick(String currentUserId, ViewGroup parent, View view, AccountInfo info, int position) {
        // Tapping the account that is already current does nothing and leaves the popup open; any
        // other account starts a switch and closes the popup.
        if (!TextUtils.equals(info.getUserId(), currentUserId)) {
            switchAccount(context, info);
            hidePopup();
        }
    }

    /**
     * 添加多账号点击监听
     */
    private void onAddAccountClick(IAccountActionListener actionListener, View v) {
        // Hiding first fires the dismiss listener, which resets the arrow before the add flow
        // begins.
        hidePopup();
        if (actionListener != null) {
            actionListener.onAddAccount();
        }
    }

    /**
     * 管理多账号点击事件监听
     */
    private void onManagerAccountClick(IAccountActionListener actionListener, View v) {
        hidePopup();
        if (actionListener != null) {
            actionListener.onManageAccount();
        }
    }

    /**
     * 点击空白区域的事件
     */
    private void onSpaceClick(View view) {
        hidePopup();
    }

    /**
     * 取多账号数据
     */
    public final List<AccountInfo> getAccountList() {
        // Returns null when the login service is missing or returns something other than a List;
        // the cast does not check element types.
        List<AccountInfo> accountInfoList = null;
        ILoginService service = ServiceLocator.getInstance().getService(com.global.seller.center.foundation.login.api.ILoginService.class);
        if (service != null) {
            Object allAccountInfos = service.getAllAccountInfos();
            if (allAccountInfos instanceof List) {
                accountInfoList = (List<AccountInfo>) allAccountInfos;
            }
        }
        return accountInfoList;
    }

    public final void hidePopup() {
        // Dismissing only a showing popup keeps this call harmless when the popup was never built
        // or is already closed.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }
    }

    public final void syncAccountFromEntity(AccountInfoEntity entity) {
        // Only a non-empty value that differs from the stored one overwrites it. For example, an
        // equal name and a new logo give one change and one write through putAccountSecurity,
        // keyed by the account's userId.
        if (entity == null) return;
        boolean needAuthChange = false;
        Account account = LoginModule.getInstance().getAccount();
        if (!TextUtils.isEmpty(entity.shopName) && !TextUtils.equals(entity.shopName, account.shopName)) {
            needAuthChange = true;
            account.shopName = entity.shopName;
        }

        if (!TextUtils.isEmpty(entity.shopLogoUrl) && !TextUtils.equals(entity.shopLogoUrl, account.avatarUrl)) {
            needAuthChange = true;
            account.avatarUrl = entity.shopLogoUrl;
        }

        if (needAuthChange) {
            LoginServiceImpl.putAccountSecurity(account.userId, account);
        }
    }

    public final void showAccountPopup(Context context, View anchor, IAccountActionListener actionListener, List<AccountInfo> allAccounts) {
        // Does nothing when either the context or the anchor is missing, so the arrow stays
        // selected in that case.
        if (context == null || anchor == null) {
            return;
        }

        if (accountPopup == null) {
            View accountLayout = LayoutInflater.from(context).inflate(R.layout.home_multi_account_layout, null);
            // The fourth argument makes the popup focusable, so it takes touches while shown;
            // outside touches do not close it, and the vw_space area closes it instead.
            accountPopup = new PopupWindow(accountLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            accountPopup.setOutsideTouchable(false);

            // Calls onDismiss on the listener captured at this first build, whichever way the
            // popup closes.
            accountPopup.setOnDismissListener(() -> notifyDismiss(actionListener));

            RecyclerView accountList = accountLayout.findViewById(R.id.rv_accounts);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            DividerItemDecoration accountDivider = new DividerItemDecoration(context, llm.getOrientation());
            accountDivider.setDrawable(context.getResources().getDrawable(R.drawable.multi_accounts_divider_line));
            // Captured once, so the check mark and the switch test compare against the account
            // that was current when the popup was first built.
            final String currentUserId = SessionManager.getCurrentAccount().getUserId();
            // Each row shows shop name, country and flag, a check mark and an avatar for one
            // AccountInfo, all taken from its Account.
            accountAdapter = new BaseRecyclerAdapter<AccountInfo>(context, R.layout.home_account_item_layout, allAccounts) {
                @Override
                public void convertView(RecyclerViewHolder holder, AccountInfo item) {
                    Account account = item.getAccount();
                    final String countryName = item.getCountryName();
                    holder.setTextString(R.id.tv_shop_name, account.shopName);
                    holder.setTextString(R.id.tv_country, countryName);
                    // The flag drawable is looked up by country name, the same string shown as the
                    // row text.
                    holder.setImageResource(R.id.iv_country, CountryManager.getInstance().getRoundFlagId(countryName));
                    boolean isSelect = TextUtils.equals(currentUserId, item.getUserId());
                    // INVISIBLE rather than GONE keeps the space reserved, so rows line up whether
                    // or not they are the current account.
                    holder.findView(R.id.iv_selected).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                    TUrlImageView avatarView = (TUrlImageView) holder.findView(R.id.iv_shop_avatar);
                    avatarView.setImageUrl(account.avatarUrl);
                }
            };
            accountList.setLayoutManager(llm);
            accountList.addItemDecoration(accountDivider);
            accountList.setAdapter(accountAdapter);

            accountAdapter.setOnItemClickListener((parent, view, item, position) -> {
                onAccountItemClick(currentUserId, parent, view, (AccountInfo) item, position);
            });
            accountLayout.findViewById(R.id.tv_add).setOnClickListener(view -> onAddAccountClick(actionListener, view));
            accountLayout.findViewById(R.id.tv_manage).setOnClickListener(view -> onManagerAccountClick(actionListener, view));
            accountLayout.findViewById(R.id.vw_space).setOnClickListener(view -> onSpaceClick(view));
        }

        // The list is reloaded each time the popup opens from a closed state, so accounts added
        // since the first build show up.
        if (accountPopup != null && !accountPopup.isShowing()) {
            accountAdapter.setData(allAccounts);
            accountPopup.showAsDropDown(anchor);
        }
        // Sent on every call that passes the null check, including the case where the popup was
        // already showing.
        AnalyticsTracker.sendEvent("Page_homepage_v2","show_accounts");
    }

    /**
     * 账号切换
     */
    public final void switchAccount(Context context, AccountInfo info) {
        AnalyticsTracker.sendEvent("Page_homepage_v2","switch_account");
        ILoginService service = ServiceLocator.getInstance().getService(com.global.seller.center.foundation.login.api.ILoginService.class);
        // With no login service or a null account the switch is skipped silently, although the
        // event above was still sent.
        if(service != null && info != null){
            service.switchAccount(info.getUserId(), null, new IServiceResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // On success every activity is finished and the main launcher route starts as
                    // a new task that clears the old one, so all screens reload under the switched
                    // account.
                    ActivityUtils.finishAllActivities();
                    ServiceLocator.getInstance().build("/launcher/main")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(context);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On failure only a short toast with the service's message appears, and the
                    // current account stays active.
                    ToastUtils2.showShortPostToastText(context, errorMsg);
                }
            });
        }
    }

    public final void refreshHeader() {
        // Skipped before the first updateView, which also guarantees createContentView has already
        // bound the views it writes to.
        if (!dataLoaded) return;
        Account account = LoginModule.getInstance().getAccount();
        if (account != null) {
            shopNameView.setText(account.shopName);
            avatarView.setImageUrl(account.avatarUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the account on each resume picks up a name or avatar changed elsewhere, for
        // example after editing the store profile.
        refreshHeader();
    }

    @Override
    public void updateView(AccountInfoEntity data)
    {
        LogHelper.debugWithTag("dynamic_fw", logTag,  "updateView()");
        // Set before the null check, so even a failed load lets refreshHeader run on later
        // resumes.
        dataLoaded = true;

        if (data == null) {
            // A null entity is reported as a widget failure and leaves every view as it was.
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "account_info", "");
            return;
        }

        // An empty fans count keeps the previous text; otherwise the localized label and the
        // number are joined with a space.
        if (!TextUtils.isEmpty(data.fansNum)) {
            final String fans = context.getString(R.string.new_home_account_info_fans);
            fansNumView.setText(fans + " " + data.fansNum);
        }

        // The level icon is only ever made visible here; an empty URL leaves its earlier
        // visibility and image unchanged.
        if (!TextUtils.isEmpty(data.sellerLevelIconUrl)) {
            levelIconView.setVisibility(View.VISIBLE);
            levelIconView.setImageUrl(data.sellerLevelIconUrl);
        }

        if (!TextUtils.isEmpty(data.shopName)) {
            // When the entity's name and logo are empty, the current account's values are used
            // instead, matching what refreshHeader shows.
            shopNameView.setText(data.shopName);
        } else {// 为空时使用当前账号的店铺名
            Account account = LoginModule.getInstance().getAccount();
            if (account != null) {
                shopNameView.setText(account.shopName);
            }
        }
        if (!TextUtils.isEmpty(data.shopLogoUrl)) {
            avatarView.setImageUrl(data.shopLogoUrl);
        } else {// 为空时使用当前账号的头像
            Account account = LoginModule.getInstance().getAccount();
            if (account != null) {
                avatarView.setImageUrl(account.avatarUrl);
            }
        }
    }

    @Override
    public String getUTPageName() {
        // A fixed page name used for tracking this widget.
        return "HP_AccountInfo";
    }

    /**
     * 多账号交互事件联合
     */
    public interface IAccountActionListener{

        void onAddAccount();

        void onManageAccount();

        void onDismiss();
    }
}
