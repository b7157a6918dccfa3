/*
 * Builds and runs the seller's "me" screen. onCreateView inflates the layout, picks one of two
 * title bars from the app config, calls initView and then binds a series of feature binders to the
 * fragment. initView empties setting groups 0, 1 and 2 in the shared SettingsMenuManager
 * singleton, fills the shop info, account and other-setting lists, wires logout, and, when a
 * wallet service is registered, asks the server whether the wallet is available before it fills
 * group 0. A tap on a list row looks up the menu by group and row index in that same manager, so
 * each list must be filled from the group its listener names. Logout, account switching and the
 * home-page version switch each pass through confirm dialogs before they call the login service or
 * the server.
 */
package com.sc.lazada.me.ui;

import io.reactivex.Observable;
import service.ServiceLocator;
import tracking.AnalyticsTracker;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.router.service.wallet.IWalletService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.setting.AsyncSettingMenuCallback;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.menuitem.CoMenuNavView;

import shared.client.app.common.home.dialog.FeedbackDialog;
import shared.client.app.me.R;
import shared.client.app.me.UTConstants;
import shared.seller.center.app.config.home.version.VersionSwitchConfig;
import shared.seller.center.app.feature.address.AddressBinder;
import shared.seller.center.app.feature.coupon.CouponBinder;
import shared.seller.center.app.feature.login.account.AccountDialogs;
import shared.seller.center.app.feature.login.account.LoginResult2;
import shared.seller.center.app.feature.message.MessageBinder;
import shared.seller.center.app.feature.profile.ProfileBinder;
import shared.seller.center.app.kit.biz.WalletBinder;
import shared.seller.center.app.kit.biz.session.LoginSessionUtil;
import shared.seller.center.app.kit.common.OrderBinder;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.seller.center.app.kit.framework.HomeBinder;
import shared.seller.center.app.kit.framework.network.request.RequestBuilder;
import shared.seller.center.app.kit.framework.network.request.parser.ResponseParser;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.seller.center.app.kit.track.TrackingBinder;
import shared.seller.center.app.kit.ui.ShareBinder;
import shared.seller.center.app.kit.ui.setting.SettingsMenuManager;
import app.toast.ToastUtils2;
import shared.widget.statusbar.StatusBarUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the inflated root in a field so refreshView can rebuild the content later; onResume, the
 * share-service callbacks and refreshFragment all rebuild parts of the screen again after the
 * first build.
 */
public class FragmentMe extends AbsBaseFragment {
    private static final String TAG = "FragmentMe";
    /**
     * Key passed to the share service in onCreate, onActivityResult and onDestroy, so all three
     * calls refer to the same registration.
     */
    private String tracker_name = TAG;
    /**
     * Root view set in onCreateView; refreshView does nothing while it is null, and
     * refreshFragment hands it to initWalletSettings.
     */
    private View view;
    private TextView btnUrlCopy;
    private TextView tvUrl;
    private RelativeLayout parentUrl;
    /**
     * Set by initInfoLayout and used by onResume, which loads the avatar into it and makes it open
     * a preview.
     */
    private ImageView iconShop;

    private View title;
    private View title_new;
    /**
     * Looked up only in the first title-bar branch of onCreateView; setNewVersionTitle and the tap
     * handlers read and change its text, tag and enabled state.
     */
    private TextView version_switch;
    private int REQUEST_CODE_ZXING;

    /**
     * Empties setting groups 0 to 2 before any list is filled. initView runs again on every
     * onResume and on each share-service callback, so every pass starts from empty groups.
     */
    private void initView(View view) {
        btnUrlCopy = view.findViewById(R.id.btn_url_copy);
        tvUrl = view.findViewById(R.id.tv_url);
        parentUrl = view.findViewById(R.id.copy_url_parent);
        SettingsMenuManager.getInstance().clearGroup(0);
        SettingsMenuManager.getInstance().clearGroup(1);
        SettingsMenuManager.getInstance().clearGroup(2);
        IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);

        // The callback can arrive after the fragment has left its host, so isAdded guards the view
        // work; it rebuilds the info, account and other lists but not logout or wallet.
        if (componentService != null) {
            componentService.registerSettingItem(getContext(), 1, new AsyncSettingMenuCallback() {
                @Override
                public void refreshSetting() {
                    if (isAdded()) {
                        initInfoLayout(view);
                        initAccountSettings(view);
                        initOtherSettings(view);
                    }
                }
            });
        }

        // The lists are also filled at once, without waiting for the component service callback.
        initInfoLayout(view);
        initAccountSettings(view);
        initOtherSettings(view);
        initLogoutLayout(view);
        // The wallet group is built only when a wallet service is registered; initWalletSettings
        // looks the service up again itself.
        IWalletService walletService = (IWalletService) ServiceLocator.getInstance().getService(IWalletService.class);
        if (null != walletService) {
            initWalletSettings(view);
        }

        btnUrlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvUrl != null && tvUrl.getText() != null) {
                    String url = tvUrl.getText().toString();
                    // Empty text returns without copying, for example while the shop URL request
                    // has not answered yet.
                    if (TextUtils.isEmpty(tvUrl.getText().toString())) {
                        return;
                    }
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    ClipboardManager clipboard = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", url);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils2.showShortToast(getContext(),
                            getString(R.string.lazada_btn_copy_tips_success));
                }
            }
        });
        // The URL row is shown and the URL fetched only when the config's setting-page check
        // passes; otherwise the row keeps the visibility set in the layout.
        if (AppConfigManager.getInstance().getConfig().isLazadaSettingPage()) {
            parentUrl.setVisibility(View.VISIBLE);
            initShopUrl();
        }
    }

    /**
     * Sends the shop-URL request with no parameters and shows the "model" field of the reply; an
     * empty model or an error response leaves tvUrl unchanged.
     */
    private void initShopUrl() {
        NetUtil.request("mtop.global.merchant.app.shopurl.get", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String ret, String msg, JSONObject data) {
                String model = data.optString("model");
                if (!TextUtils.isEmpty(model)) {
                    // A scheme-relative value such as "//shop/x" is shown as "shop/x"; the copy
                    // handler adds the scheme back when copying.
                    if (model.startsWith("//")) {
                        model = model.substring(2);
                    }

                    tvUrl.setText(model);
                }
            }

            @Override
            public void onResponseError(String code, String msg, JSONObject data) {
            }
        });
    }

    /**
     * Fills the account list from group 1 and binds its clicks to group 1, so row index n in this
     * list maps to menu n of that group.
     */
    private void initAccountSettings(View rootView) {
        final CoMenuItemListView accountSettingListView = rootView.findViewById(R.id.lyt_account_settings);
        accountSettingListView.initSettingItems(SettingsMenuManager.getInstance().getSettingItems(1, 1));
        accountSettingListView.setOnItemClickListener(onItemClickListener(1));
    }

    /**
     * Same pairing as the account list, but for group 2; the list and its listener must keep
     * naming the same group.
     */
    private void initOtherSettings(View rootView) {
        final CoMenuItemListView otherSettingListView = rootView.findViewById(R.id.lyt_other_settings);
        otherSettingListView.initSettingItems(SettingsMenuManager.getInstance().getSettingItems(2, 1));
        otherSettingListView.setOnItemClickListener(onItemClickListener(2));
    }

    private void initLogoutLayout(View rootView) {
        CoMenuNavView view_logout = rootView.findViewById(R.id.menu_logout);
        // Starts the logout or switch flow first and then records the click and the page event.
        view_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogoutClicked();
                TrackUtil.trackClick(UTConstants.LOGOUT, "lazada_me_logout");
                TrackUtil.trackPage("Page_me", "Page_me_logout");
            }
        });
    }

    /**
     * Builds the wallet menu at once but shows the list only after the availability request
     * answers. The request runs on the io scheduler and its result is delivered on the main
     * thread, so the view changes in the consumer happen on the UI thread.
     */
    private void initWalletSettings(final View view) {
        IWalletService service = (IWalletService) ServiceLocator.getInstance().getService(IWalletService.class);
        if (null != service) {
            final SettingsMenu menu = service.getWalletSettingsMenu(getContext(), view, 0, 0);

            final CoMenuItemListView walletLayout = view.findViewById(R.id.lyt_wallet_settings);
            walletLayout.setOnItemClickListener(onItemClickListener(0));
            // Default availability API; a second API replaces it when the config's other regional
            // setting-page check passes.
            String url = "mtop.lazada.lsms.wallet.available";
            if (AppConfigManager.getInstance().getConfig().isTaiwanSettingPage()) {
                url = "mtop.global.merchant.app.wallet.iswalletavailable";
            }
            Observable.create(new RequestBuilder<>().setApi(url)
                .setParser(new ResponseParser())
                .setNeedLogin(true).build()
            ).subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isWalletOn) throws Exception {
                        // Only a non-null true shows the wallet. Group 0 is cleared before the
                        // menu is added, so calling this again from refreshFragment does not add
                        // the menu twice.
                        if (null != isWalletOn && isWalletOn) {
                            SettingsMenuManager.getInstance().clearGroup(0);
                            SettingsMenuManager.getInstance().addMenu(menu);
                            walletLayout.initSettingItems(SettingsMenuManager.getInstance().getSettingItems(0, 1));
                            walletLayout.setVisibility(View.VISIBLE);
                            IWalletService walletService = (IWalletService) ServiceLocator.getInstance().getService(
                                IWalletService.class);
                            if (null != walletService) {
                                if (AppConfigManager.getInstance().getConfig().isLazadaSettingPage()) {
                                    // The wallet entry data is refreshed only when the same
                                    // setting-page check used for the shop URL passes.
                                    walletService.refreshWalletEntryData();
                                }
                            }
                        } else {
                            // A false or null reply hides the list and empties group 0, so no row
                            // can reach a wallet menu that is no longer shown.
                            walletLayout.setVisibility(View.GONE);
                            SettingsMenuManager.getInstance().clearGroup(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Request failures are ignored; the list keeps whatever visibility it had
                    // before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        }
    }

    /**
     * Maps the tapped row index to the menu at the same index in the given group; a missing menu
     * or a menu without an action does nothing.
     */
    private CoMenuItemListView.OnItemClickListener onItemClickListener(final int settingGroup) {
        return new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, CoMenuItemListView.a item, int index) {
                SettingsMenu menu = SettingsMenuManager.getInstance().getMenu(settingGroup, index);
                if (menu != null) {
                    if (menu.getAction() != null) {
                        menu.getAction().execute();
                    }
                }
            }
        };
    }

    // With more than one stored account the user may log out or switch to another account.
    private void onLogoutClicked() {
        // The account list is reloaded only when a login service exists; without one, the list
        // from an earlier call, or null, is used. With two stored accounts the chooser opens:
        // confirm leads to the logout confirm, cancel to the switch confirm in switch mode. With
        // zero or one account the switch confirm opens in logout mode.
        if ((ILoginService) ServiceLocator.getInstance().getService(ILoginService.class) != null) {
            mAccountInfos = getmAccountInfos();
        }

        if (mAccountInfos != null && mAccountInfos.size() > 1) {
            AccountDialogs.showAccountChooser(getContext(),
                new DialogImp.DialogImpListener() {
                    @Override
                    public void onConfirm(DialogImp dialog) {
                        dialog.dismiss();
                        onClickLogout();
                    }

                    @Override
                    public void onCancel(DialogImp dialog) {
                        onClickSwitchAccount(true);
                    }
                }
            );
        } else {
            onClickSwitchAccount(false);
        }
    }

    /**
     * Second confirmation for logging out; confirm dismisses the dialog and logs out, cancel
     * leaves everything as it is.
     */
    private void onClickLogout() {
        AccountDialogs.showLogoutConfirm(getActivity(),
            new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    logout();
                }

                @Override
                public void onCancel(DialogImp dialog) {
                }
            }
        );
    }

    /**
     * The flag picked in onLogoutClicked decides what confirm does: false logs out, true switches
     * to another stored account.
     */
    private void onClickSwitchAccount(final boolean switchAccount) {
        AccountDialogs.showSwitchConfirm(getActivity(),
            new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    if (!switchAccount) {
                        logout();
                    } else {
                        switchToOtherAccount();
                    }
                }

                @Override
                public void onCancel(DialogImp dialog) {
                }
            }
        );
    }

    /**
     * Cache of stored accounts, filled by onLogoutClicked and read by findAccountInfo.
     */
    private List<LoginResult2> mAccountInfos;

    /**
     * Returns null when there is no login service or its result is not a List. The cast is
     * unchecked, so elements are taken as LoginResult2 without checking them.
     */
    private List<LoginResult2> getmAccountInfos() {
        ILoginService loginService = (ILoginService) ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            Object obj = loginService.getAllAccountInfos();
            if (obj instanceof List) {
                return (List<LoginResult2>) obj;
            }
        }
        return null;
    }

    // Returns the first stored account that is not the given one.
    private LoginResult2 findAccountInfo(String email) {
        // With stored accounts [a, b] and current email a, this returns b. An empty or null list,
        // or one whose entries all match the email, gives null.
        if (mAccountInfos != null && !mAccountInfos.isEmpty()) {
            for (LoginResult2 item : mAccountInfos) {
                if (!TextUtils.equals(item.getEmail(), email)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void switchToOtherAccount() {
        // When no other account is found, this falls back to a full logout instead of switching.
        String loginEmail = LoginModule.getInstance().getLoginEmail();
        LoginResult2 otherAccountInfo = findAccountInfo(loginEmail);
        if (otherAccountInfo != null) {
            gotoAccountList(getContext(), loginEmail, otherAccountInfo);
        } else {
            logout();
        }
    }

    /**
     * Switches the login service to the chosen account. Only on success is the old account
     * removed, the session cleared and the launcher restarted. On error a non-empty message is
     * shown as a toast and the current login stays.
     */
    private void gotoAccountList(final Context context, String currentAccount,
                                 LoginResult2 otherAccountInfo) {
        ILoginService loginService = (ILoginService) ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null && otherAccountInfo != null) {
            // The current account is removed from the stored list only after the switch succeeds.
            loginService.switchAccount(otherAccountInfo.getEmail(), null,
                new ServiceResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        loginService.removeAccountInfo(currentAccount);
                        LoginSessionUtil.clear();
                        // CLEAR_TASK with NEW_TASK starts the launcher as the root of a fresh
                        // task, so Back cannot return to screens of the previous account.
                        ServiceLocator.getInstance().build("/launcher/main")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(context);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils2.showShortToast(context, errorMsg);
                        }
                    }
                }
            );
        }
    }

    /**
     * The local session is cleared first; then, if the login service exists, it logs out with no
     * result listener and all stored accounts are removed. Without the service only the local
     * session is cleared.
     */
    private void logout() {
        LoginSessionUtil.clear();
        ILoginService loginService = (ILoginService) ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            loginService.logout(null);
            loginService.removeAllAccountInfos();
        }
    }

    /**
     * Caches the avatar view for onResume and shows the seller code and shop name currently held
     * by LoginModule.
     */
    private void initInfoLayout(View rootView) {
        iconShop = rootView.findViewById(R.id.img_avatar);
        TextView sellerIdText = rootView.findViewById(R.id.txt_seller_id);
        sellerIdText.setText(LoginModule.getInstance().getSellerShorCode());
        TextView shopNameText = rootView.findViewById(R.id.txt_shop_name);
        shopNameText.setText(LoginModule.getInstance().getShopName());
    }

    /**
     * Shows progress until FileTools reports through the callback that clearing has finished.
     */
    private void clearCache() {
        showProgress();
        FileTools.clearCache(() -> hideProgress());
    }

    // Rebuilds the content once the root view has been created.
    public void refreshView() {
        // Share-service callbacks can arrive before onCreateView has set the root, so a null root
        // returns without building anything.
        View root = view;
        if (root == null) {
            return;
        }
        initView(root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == d.j.d.p.a.a.a && resultCode == Activity.RESULT_OK) {
            String debugUrl = data.getStringExtra("SCAN_RESULT");
            QAPInstance.getInstance().handleDebugUrl(getActivity(), debugUrl);
        }
        IShareService shareService = (IShareService) ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            shareService.onActivityResult(tracker_name, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IShareService shareService = (IShareService) ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            shareService.onCreate(getContext(), tracker_name, new ServiceResultListener() {
                @Override
                public void onSuccess(Object result) {
                    refreshView();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    refreshView();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyt_me_main, container, false);
        title = view.findViewById(R.id.title_bar);
        title_new = view.findViewById(R.id.title_bar_new);

        if (AppConfigManager.getInstance().getConfig().isLazadaSettingPage()
            || AppConfigManager.getInstance().getConfig().isDarazSettingPage()) {
            // Top padding equal to the status bar height keeps the content below the status bar in
            // the new title layout.
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
            version_switch = view.findViewById(R.id.version_switch);
            title.setVisibility(View.GONE);
            title_new.setVisibility(View.VISIBLE);
            setNewVersionTitle();
        } else {
            title.setVisibility(View.VISIBLE);
            title_new.setVisibility(View.GONE);
        }

        initView(view);
        HomeBinder.bind(this);
        MessageBinder.bind(this);
        ProfileBinder.bind(this);
        WalletBinder.bind(this);
        OrderBinder.bind(this);
        ShareBinder.bind(this);
        TrackingBinder.bind(this);
        CouponBinder.bind(this);
        AddressBinder.bind(this);
        return view;
    }

    @Override
    public void onDestroy() {
        IShareService shareService = (IShareService) ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            shareService.onDestory(tracker_name);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (AppConfigManager.getInstance().getConfig().isLazadaSettingPage() && !hidden) {
            setNewVersionTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final String logoUrl = LoginModule.getInstance().getAvatarUrl();

        Phenix.instance().load(logoUrl)
            .placeholder(R.drawable.ic_shop_default_logo)
            .error(R.drawable.ic_shop_default_logo)
            .bitmapProcessors(
                new RoundedCornersBitmapProcessor(DisplayUtils.dpToPx(5), 0)
            )
            .into(iconShop, 2.0F);

        if (iconShop.isEnabled()) {
            iconShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewActivity.startPreview(getActivity(), logoUrl, false, true, false);
                    TrackUtil.trackEvent(UTConstants.ME_CLICK, null);
                    TrackUtil.trackPage("Page_me", "Page_me_sellerlogo");
                }
            });
        }

        if (getUserVisibleHint()) {
            TrackUtil.trackPageView(getActivity(), "Page_me", UTConstants.ME, null);
        }
        refreshView();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        initWalletSettings(view);
        TrackUtil.trackPageView(getActivity(), "Page_me", UTConstants.ME, null);
    }

    /**
     * The tag stores which way the next tap goes: "oldversion" while on the new version,
     * "newversion" otherwise. When switching is disabled the control is hidden and no listener is
     * set.
     */
    private void setNewVersionTitle() {
        if (VersionSwitchConfig.switchEnabled) {
            if (VersionSwitchConfig.isNewVersion) {
                version_switch.setText(R.string.new_home_go_to_old_version);
                version_switch.setTag("oldversion");
            } else {
                version_switch.setText(R.string.new_home_go_to_new_version);
                version_switch.setTag("newversion");
            }
            version_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TurnVersion(v);
                }
            });
        } else {
            version_switch.setVisibility(View.GONE);
        }
    }

    /**
     * The tag decides the direction: "oldversion" switches to the old version and also sends a
     * tracking event with the seller and user ids; "newversion" switches without tracking; any
     * other tag only triggers the brief disable.
     */
    private void TurnVersion(View v) {
        // Blocks repeated taps for a short while.
        version_switch.setEnabled(false);
        // Re-enables the control 1500 ms later, whatever the outcome of the request.
        version_switch.postDelayed(new Runnable() {
            @Override
            public void run() {
                TurnVersionEnd();
            }
        }, 1500L);

        String tag = (String) version_switch.getTag();
        if ("oldversion".equals(tag)) {
            switchVersion(true);

            Map<String, String> param = new HashMap<>();
            param.put("slr_id", LoginModule.getInstance().getRealSellerId());
            param.put("user_id", LoginModule.getInstance().getUserId());
            AnalyticsTracker.trackEventWithParams("Page_me", "old_version_click", param);
        } else if ("newversion".equals(tag)) {
            switchVersion(false);
        }
    }

    private void TurnVersionEnd() {
        version_switch.setEnabled(true);
    }

    /**
     * Sends type 0 for the old version and 1 for the new one, wrapped as a JSON string under
     * "params" together with the client system name. Progress shows until either callback hides
     * it.
     */
    private void switchVersion(final boolean to_old_version) {
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("clientSysName", "Android");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", to_old_version ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("params", jsonObject.toString());
        NetUtil.request("mtop.global.merchant.mobile.homepage.switchversion", param,
            new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String ret, String msg, JSONObject data) {
                    hideProgress();
                    // On success the text and tag are flipped to offer the opposite switch, and
                    // the launcher is opened with switchNewPage set to match the chosen version.
                    if (to_old_version) {
                        version_switch.setText(R.string.new_home_go_to_new_version);
                        version_switch.setTag("newversion");

                        ServiceLocator.getInstance().build("/launcher/main").withBoolean("switchNewPage", false)
                            .navigation(getActivity());

                        // The feedback dialog appears only the first time the user switches to the
                        // old version; the preference flag is set right after it is shown.
                        boolean showed = PreferenceUtil.getDefault().getBoolean("feedbackDialogShowed", false);
                        if (!showed) {
                            new FeedbackDialog(getContext()).show();
                            PreferenceUtil.getDefault().putBoolean("feedbackDialogShowed", true);
                        }

                    } else {
                        version_switch.setText(R.string.new_home_go_to_old_version);
                        version_switch.setTag("oldversion");

                        ServiceLocator.getInstance().build("/launcher/main").withBoolean("switchNewPage", true)
                            .navigation(getActivity());
                    }
                }

                @Override
                public void onResponseError(String ret, String msg, JSONObject data) {
                    // On failure the label and tag stay as they were, so the next tap tries the
                    // same direction again.
                    hideProgress();
                    Toast.makeText(getContext(), R.string.new_home_switch_failed,
                        Toast.LENGTH_SHORT).show();
                }
            });
    }
}
