/*
 * Shows the signed-in seller's saved accounts in a vertical list and lets the user switch to one,
 * delete some, or start adding another. The activity loads the account list from the login
 * service, appends a placeholder entry and hands that same list object to OtherAccountAdapter, so
 * both see removals made here. Row taps come back through the adapter's listener into
 * switchAccount2, removeAccount and addAccount2. Edit mode is kept in step between the adapter,
 * which shows delete icons, and the title bar, which shows either the edit or the done action.
 */
package com.sc.lazada.me.ui;

import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.sc.lazada.me.ui.adapter.OtherAccountAdapter;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tracking.AnalyticsTracker;

import app.settings.SettingsPageKeys;

import app.account.dialog.LogoutDialogs;

import service.ServiceLocator;

@Route(path = "/account/manage")
public class OtherAccountActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    /**
     * Both actions are added to the title bar once in initTitle, and the enter and exit edit
     * methods only hide one and show the other, so one is visible at a time.
     */
    public TitleBarTextItem editAction;
    public TitleBarTextItem doneAction;

    public RecyclerView recyclerView;
    public OtherAccountAdapter adapter;
    /**
     * Same list instance the adapter renders; its last entry is the null placeholder for the
     * add-account row.
     */
    public List<AccountInfo> accountInfos;
    
    private void onEditClick(View v){
        enterEditMode();
    }

    private void onDoneClick(View v){
        exitEditMode();
    }

    /**
     * Opens this screen with an intent carrying no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, OtherAccountActivity.class);
        context.startActivity(intent);
    }

    public final void addAccount2() {
        AnalyticsTracker.sendEvent("Page_manage_account", "add_account");
        int maxSize = 6;
        // getItemCount counts the placeholder row, so subtracting one gives the number of saved
        // accounts; without an adapter the count falls back to 1. With five accounts the adapter
        // reports 6, size is 5 and the login route opens; with six it reports 7, size is 6 and the
        // limit dialog shows instead.
        int size = adapter != null ? adapter.getItemCount() - 1 : 1;
        if (size < maxSize) {
            NavUri navUri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("login");
            // The add_new_account flag travels to the login route as a boolean extra.
            Dragon.navigation(this, navUri).thenExtra().putBoolean("add_new_account", true).start();
        } else {
            LogoutDialogs.showCanNotAddDialog(OtherAccountActivity.this, new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    // Confirming the limit dialog switches into edit mode so delete icons appear
                    // and an account can be removed.
                    enterEditMode();
                }

                @Override
                public void onCancel(DialogImp dialog) {
                }
            });
        }
    }

    /**
     * Called after the adapter has already removed the account through the login service, so this
     * only drops the first entry whose user ID matches from the shared list. The adapter is
     * refreshed only when something was actually removed.
     */
    public final void removeAccount(String userId){
        boolean isDelete = false;
        if (accountInfos != null && !accountInfos.isEmpty()) {
            Iterator<AccountInfo> iterator = accountInfos.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getUserId(), userId)) {
                    iterator.remove();
                    isDelete = true;
                    break;
                }
            }
        }
        if (adapter != null && isDelete) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public final List<AccountInfo> getAllAccounts() {
        // Anything other than a List from the service yields a new empty list, so callers always
        // get a non-null list.
        Object object = ServiceLocator.getInstance().getService(ILoginService.class).getAllAccountInfos();
        List<AccountInfo> accountInfoList;
        if (object instanceof List) {
            accountInfoList = (List<AccountInfo>) object;
        } else {
            accountInfoList = new ArrayList<>();
        }
        return accountInfoList;
    }

    /**
     * Turns off delete icons and brings back the edit action; the null checks let it run before
     * initView has set up the adapter or title bar.
     */
    public final void exitEditMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        if (null != titleBar) {
            titleBar.hideAction(doneAction);
            titleBar.showAction(editAction);
        }
    }

    @Override public String getUTPageName() {
        return "Page_manage_account";
    }

    @Override
    public String getUTSpm() {
        return SettingsPageKeys.manageAccountPage;
    }

    /**
     * Also logs an edit_account event, so entering edit mode from the limit dialog is counted here
     * too.
     */
    public final void enterEditMode() {
        AnalyticsTracker.sendEvent("Page_manage_account", "edit_account");
        if (adapter != null) {
            adapter.setEditMode(true);
        }
        if (null != titleBar) {
            titleBar.hideAction(editAction);
            titleBar.showAction(doneAction);
        }
    }

    public final void initTitle() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.lazada_profile_bg));
        titleBar.setBackActionDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_black));
        titleBar.setTitle(getResources().getString(R.string.laz_me_other_account));

        // Each action forwards to a handler that toggles edit mode.
        editAction =
            new TitleBarTextItem(R.string.account_manage_action_edit, v -> onEditClick(v));
        editAction.setTextStyle(Typeface.BOLD);
        doneAction =
            new TitleBarTextItem(R.string.account_manage_action_done, v -> onDoneClick(v));
        doneAction.setTextStyle(Typeface.BOLD);
        titleBar.addRightAction(editAction);
        titleBar.addRightAction(doneAction);
        editAction.setTextColor(R.color.black);
        doneAction.setTextColor(R.color.black);
        // The screen starts out of edit mode, matching the adapter's default editMode of false.
        titleBar.showAction(editAction);
        titleBar.hideAction(doneAction);
    }

    public final void initView() {
        initTitle();

        recyclerView = findViewById(R.id.activity_other_account_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        accountInfos = getAllAccounts();
        // 末尾追加 null：用于显示添加账号的单元格
        accountInfos.add(null);
        // The adapter keeps this list reference, so changes made by removeAccount show once
        // notifyDataSetChanged runs.
        adapter = new OtherAccountAdapter(this, accountInfos);
        adapter.setOnItemClickListener(new OtherAccountAdapter.OnRecyclerViewItemClickListener<AccountInfo>() {

            @Override
            public void switchAccount(View view, AccountInfo accountInfo) {
                switchAccount2(accountInfo);
            }

            @Override
            public void deleteAccount(String userId) {
                removeAccount(userId);
            }

            @Override
            public void addAccount() {
                addAccount2();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void switchAccount2(AccountInfo accountInfo) {
        // The loading indicator is shown before the switch request is sent to the login service.
        showLazLoading();
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        loginService.switchAccount(accountInfo.getUserId(), null, null);
    }

    /**
     * setContentView must run before initView, because initView and initTitle look up the title
     * bar and the list by ID.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_account);
        setStatusBarTranslucent();
        initView();
    }
}
