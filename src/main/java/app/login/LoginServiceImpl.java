/*
 * Implements the login service on top of the session module, a secure dynamic data store and a
 * "multi_account" preferences file. Each remembered account is stored twice: its AccountInfo as
 * JSON under the user id in "multi_account", and its Account as JSON in the secure store under the
 * same id. The "account_ids" key holds a JSON array of those ids in the order they were first
 * saved. saveAccountInfo writes all three and caps the list at six ids. getAccountInfo returns an
 * entry only when both halves exist and the secure Account has a refresh token. Account switching,
 * login success and logout drive the session module, bundle broadcasts and role permission
 * loading.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bundle.BundleManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.global.seller.center.foundation.login.api.IBioService;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.multi_account.DrzAccountInfo;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.SafeSmartLock;
import com.global.seller.center.foundation.login.newuser.bio.BioServiceImpl;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.PrefsHelper;
import com.global.seller.center.foundation.session.SessionStore;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.permission.role.IRolePermissionService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import config.NavConfig;
import prefs.UserPreferences;

import app.context.AppContext2;

import app.home.LocaleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.locale2.CountryLocale;

import service.ServiceLocator;

import tracking.AnalyticsTracker;
import tracking.CrashReporterHelper;

public class LoginServiceImpl implements ILoginService {

    @Override
    public void init(Context context) {
    }

    @Override
    public IBioService getBioService() {
        return new BioServiceImpl();
    }

    @Override
    public IRemoteLoginAdapter getMtopLoginAdapter() {
        return MtopLoginImpl.getInstance();
    }

    @Override
    public boolean isLogin() {
        return AppContext2.getLoginInterface().isLogin();
    }

    @Override
    public boolean isLoginCookieValid() {
        return true;
    }

    @Override
    public void autoLogin(final IServiceResultListener listener) {
        // Maps the adapter's three callbacks onto the listener: success reports true, while
        // failure and cancel report an error with a message and a null code. A null listener makes
        // every outcome silent.
        getMtopLoginAdapter().login(new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }

            @Override
            public void onLoginFail() {
                if (listener != null) {
                    listener.onError(null, "login fail");
                }
            }

            @Override
            public void onLoginCancel() {
                if (listener != null) {
                    listener.onError(null, "login cancel");
                }
            }
        }, false);
    }

    @Override
    public void login(IServiceResultListener listener) {
        // Opens the register/login entry from the app context; the listener is not called here.
        LoginHelper.openRegisterLogin(AppContext2.getContext());
    }

    /**
     * Reads the JSON string stored under key in the secure dynamic data store and parses it into
     * an Account. A missing manager, a missing store component or any exception yields null.
     */
    public static Account getAccountFromSecurity(String key) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (securityGuardManager != null) {
                IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null) {
                    return JSON.parseObject(dynamicDataStoreComp.getStringDDpEx(key, 0),
                            Account.class);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Serializes the account to JSON and stores it under key. Returns the store's result, or false
     * when the manager or component is missing or anything throws.
     */
    public static boolean putAccountSecurity(String key, Account account) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (securityGuardManager != null) {
                IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null) {
                    return dynamicDataStoreComp.putStringDDpEx(key, JSON.toJSONString(account), 0);
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Deletes the secure entry for key and swallows any exception.
     */
    public static void removeAccountSecurity(String key) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (securityGuardManager != null) {
                IDynamicDataStoreComponent dynamicDataStoreComp = securityGuardManager.getDynamicDataStoreComp();
                if (dynamicDataStoreComp != null) {
                    dynamicDataStoreComp.removeStringDDpEx(key, 0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the legacy preference key named by account.getDrzUserInfo(). An absent or empty
     * value gives a new DrzAccountInfo wrapping the account. A value that parses gives the parsed
     * info with the account attached. A parse exception or a null parse gives null.
     */
    public static DrzAccountInfo buildDrzAccountInfo(SharedPreferences preferences,
                                                     Account account) {
        if (account == null) {
            return null;
        }
        String onlineUserInfoStr = preferences.getString(account.getDrzUserInfo(), null);
        if (!TextUtils.isEmpty(onlineUserInfoStr)) {
            try {
                DrzAccountInfo info = JSON.parseObject(onlineUserInfoStr, DrzAccountInfo.class);
                if (info != null) {
                    info.setAccount(account);
                    return info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DrzAccountInfo info = new DrzAccountInfo(account);
            return info;
        }
        return null;
    }

    /**
     * Combines the session account and login email with the stored country and language. Saving
     * stamps the login time and registers the id. Returns null without saving when there is no
     * account or the login email is empty.
     */
    public final AccountInfo buildCurrentAccountInfo() {
        String country = CountryLocale.getCountry();
        String languageName = CountryLocale.getStoredLanguageName();
        Account account = LoginModule.getInstance().getAccount();
        String loginId = LoginModule.getInstance().getLoginEmail();
        if (account != null && !TextUtils.isEmpty(loginId)) {
            AccountInfo info = new AccountInfo(account, loginId, country, languageName);
            saveAccountInfo(info);
            return info;
        }
        return null;
    }

    /**
     * Loads three permission sets for the user, each with the same true flag. Skipped when the
     * service is not registered or userId is empty.
     */
    public static void loadRolePermissions(String userId) {
        IRolePermissionService rolePermissionService = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        if (rolePermissionService != null && !TextUtils.isEmpty(userId)) {
            rolePermissionService.loadPermission(userId, true);
            rolePermissionService.loadModuleAccess(userId, true);
            rolePermissionService.loadNewPermission(userId, true);
        }
    }

    @Override
    public void migrateAccountInfo() {
        // 迁移老用户的账户信息,把之前sp中 account_infos的下的用户信息转存到 多账号 sp中。
        SharedPreferences preferences = PrefsHelper.getPreferences("account_infos");
        // Only the current user's account group is migrated. Nothing happens when there is no
        // current user key or its account cannot be loaded.
        String currUserNick = SessionStore.getCurrentUserKey();
        Account currAccount = null;
        if (!TextUtils.isEmpty(currUserNick)) {
            currAccount = SessionStore.loadAccount(currUserNick);
        }
        if (currAccount != null) {
            List<Account> accountList = SessionStore.getGroupAccounts(currAccount);
            for (int i = 0; i < accountList.size(); ++i) {
                Account account = accountList.get(i);
                // Accounts whose legacy record fails to parse are skipped. Every other account is
                // saved, which appends its id and can evict the oldest ids once there are more
                // than six.
                DrzAccountInfo tempAccountInfo = buildDrzAccountInfo(preferences, account);
                if (tempAccountInfo != null) {
                    AccountInfo accountInfo = tempAccountInfo.copy2CommonAccountInfo();
                    saveAccountInfo(accountInfo);
                }
            }
        }
    }

    @Override
    public Object getAccountInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String accountInfoStr = UserPreferences.get("multi_account").getString(userId, null);
        if (TextUtils.isEmpty(accountInfoStr)) {
            return null;
        }
        // The stored AccountInfo's account is replaced by the one from the secure store. The entry
        // is returned only when that account has a non-empty refresh token; otherwise the result
        // is null even though the preferences entry exists.
        AccountInfo accountInfo = JSON.parseObject(accountInfoStr, AccountInfo.class);
        if (accountInfo != null) {
            Account security = getAccountFromSecurity(userId);
            if (security != null && !TextUtils.isEmpty(security.refreshToken)) {
                accountInfo.setAccount(security);
                return accountInfo;
            }
        }
        return null;
    }

    /**
     * Orders by last login time, newest first, and never returns 0, so equal times give 1.
     * Example: times 200 and 100 give -1, which places the 200 account before the 100 one.
     */
    public static int compareLoginTime(AccountInfo preAccountInfo, AccountInfo accountInfo) {
        return preAccountInfo.getLastLoginTime() > accountInfo.getLastLoginTime() ? -1 : 1;
    }

    @Override
    public Object getAllAccountInfos() {
        String accountIdStr;
        List<AccountInfo> accountInfoList = new ArrayList<>();
        accountIdStr = UserPreferences.get("multi_account").getString("account_ids", null);
        if (!TextUtils.isEmpty(accountIdStr)) {
            // Ids that getAccountInfo rejects (no stored JSON or no refresh token) are left out of
            // the result but stay in "account_ids".
            List<String> existedAccountIdList = JSON.parseArray(accountIdStr, String.class);
            if (existedAccountIdList != null && !existedAccountIdList.isEmpty()) {
                for (String accountId : existedAccountIdList) {
                    if (!TextUtils.isEmpty(accountId)) {
                        Object accountInfo = getAccountInfo(accountId);
                        if (null != accountInfo) {
                            accountInfoList.add((AccountInfo) accountInfo);
                        }
                    }
                }
            }
        }
        /* 如果账号列表为空，试图获取当前登陆信息并保存后返回 */
        if (accountInfoList.isEmpty()) {
            // Saving here stamps the current time and records the id, so the next call finds this
            // account in storage.
            AccountInfo accountInfo = buildCurrentAccountInfo();
            if (accountInfo != null) {
                accountInfoList.add(accountInfo);
            }
        }
        /* 按登陆时间先后进行排序 */
        if (accountInfoList.size() > 1) {
            Collections.sort(accountInfoList, (preAccountInfo, accountInfo) ->
                compareLoginTime(preAccountInfo, accountInfo)
            );
        }
        return accountInfoList;
    }

    @Override
    public boolean saveAccountSecurity(String userId, String accountStr) {
        // Parses the string as Account JSON and stores it under userId in the secure store only.
        // The preferences entry and the id list are not touched.
        return putAccountSecurity(userId, JSON.parseObject(accountStr, Account.class));
    }

    @Override
    public boolean removeAccountInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String accountIdStr = UserPreferences.get("multi_account").getString("account_ids", null);
        if (!TextUtils.isEmpty(accountIdStr)) {
            List<String> existedAccountIdList = JSON.parseArray(accountIdStr, String.class);
            if (existedAccountIdList != null) {
                // The list is rewritten, and the info and secure entries removed, only when the id
                // was listed. An unlisted id returns false and leaves any info or secure entry for
                // it in place.
                if (existedAccountIdList.remove(userId)) {
                    accountIdStr = JSON.toJSONString(existedAccountIdList);
                    UserPreferences.get("multi_account").putString("account_ids", accountIdStr);
                    UserPreferences.get("multi_account").remove(userId);
                    removeAccountSecurity(userId);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeAllAccountInfos() {
        // Removes each listed id's info and secure entries, then the list key itself. Returns true
        // even when nothing was stored.
        String accountIdStr = UserPreferences.get("multi_account").getString("account_ids", null);
        if (!TextUtils.isEmpty(accountIdStr)) {
            List<String> existedAccountIdList = JSON.parseArray(accountIdStr, String.class);
            if (existedAccountIdList != null && !existedAccountIdList.isEmpty()) {
                for (String existedAccountId : existedAccountIdList) {
                    UserPreferences.get("multi_account").remove(existedAccountId);
                    removeAccountSecurity(existedAccountId);
                }
            }
        }
        UserPreferences.get("multi_account").remove("account_ids");
        return true;
    }

    @Override
    public void logout(String userId) {
        // An empty userId falls back to the session's current user id. If that is also empty, only
        // the navigation at the end runs.
        if (TextUtils.isEmpty(userId)) {
            userId = LoginModule.getInstance().getUserId();
        }
        if (!TextUtils.isEmpty(userId)) {
            JSONObject postData = new JSONObject();
            // The server logout is sent with the current session's refresh token, when a session
            // account is loaded, before local records and the session are cleared.
            Account currentAccount = LoginModule.getInstance().getAccount();
            if (currentAccount != null) {
                postData.put("refreshToken", currentAccount.refreshToken);
                LazNetUtils.requestMtopApi("mtop.global.seller.logout.logout", true, postData, null);
            }
            // After the server request, the remembered account is dropped, then the session is
            // logged out, then bundles are told of the logout for that id.
            removeAccountInfo(userId);
            LoginModule.getInstance().logout();
            BundleManager.getInstance().dispatchLogout(userId);
        }

        // Runs whether or not a user id was found, reopening the register/login entry with the
        // clear-top and new-task flags.
        Dragon.navigation(AppContext2.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("register_login_entry"))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    public void saveAccountInfo(@NonNull AccountInfo tempAccountInfo) {
        String userId = tempAccountInfo.getUserId();
        Account account = tempAccountInfo.getAccount();
        List<String> accountIdList;
        // Sets the time on the passed object itself, so the caller's instance and the stored JSON
        // share the new lastLoginTime that compareLoginTime sorts by.
        tempAccountInfo.setLastLoginTime(System.currentTimeMillis());
        String tempAccountInfoStr = JSON.toJSONString(tempAccountInfo);
        UserPreferences.get("multi_account").putString(userId, tempAccountInfoStr);
        putAccountSecurity(userId, account);
        String accountIdStr = UserPreferences.get("multi_account").getString("account_ids", null);
        if (!TextUtils.isEmpty(accountIdStr)) {
            accountIdList = JSON.parseArray(accountIdStr, String.class);
            // When the stored string does not parse to a list, the id list is neither changed nor
            // rewritten, even though the info and secure entries above are already saved.
            if (accountIdList != null) {
                // An id that is already listed keeps its position. Re-saving an account does not
                // move it, so list order follows first save, not last login.
                if (!accountIdList.contains(userId)) {
                    accountIdList.add(userId);
                }
            }
        } else {
            accountIdList = new ArrayList<>();
            accountIdList.add(userId);
        }
        if (accountIdList != null) {
            // Keeps the last six ids. Example: with six ids stored, a seventh new id is appended
            // and the earliest listed id is dropped, together with its info and security entries.
            if (accountIdList.size() > 6) { // 最多存储固定个数的账号
                int dropCount = accountIdList.size() - 6;
                for (String droppedId : accountIdList.subList(0, dropCount)) {
                    UserPreferences.get("multi_account").remove(droppedId);
                    removeAccountSecurity(droppedId);
                }
                // Copied into a new list so the stored list no longer depends on a subList view of
                // the old one.
                accountIdList = new ArrayList<>(accountIdList.subList(dropCount, accountIdList.size()));
            }
            accountIdStr = JSON.toJSONString(accountIdList);
            UserPreferences.get("multi_account").putString("account_ids", accountIdStr);
        }

        // Also records the id against the country code derived from the info's country name.
        String countryCode = CountryLocale.countryCodeFromName(tempAccountInfo.getCountryName());
        LoginAccountStore.addLoginAccount(countryCode, userId);
    }

    public final boolean tryLoginWithAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return false;
        }
        Account account = accountInfo.getAccount();
        // An account without a refresh token returns false before any region switch or logout
        // broadcast happens.
        if (account == null || account.refreshToken == null) {
            return false;
        }
        String countryName = accountInfo.getCountryName();
        String languageName = accountInfo.getLanguageName();
        // The order is fixed: region and language are switched first, then bundles get a logout
        // for the current session user, then the login is dispatched with the AccountInfo, which
        // saves it again.
        RegionSwitchHelper.switchCountryAndLanguage(countryName, languageName);
        BundleManager.getInstance().dispatchLogout(LoginModule.getInstance().getUserId());
        dispatchLoginSuccess(accountInfo.getUserId(), accountInfo);
        return true;
    }

    @Override
    public void updateLoginAccount(Context context, String loginAccount,
                                   String loginPassword) {
        if (!TextUtils.isEmpty(loginAccount)) {
            String userId = LoginModule.getInstance().getUserId();
            // The login account is rewritten, and the smart-lock credential saved, only when a
            // stored info exists and already has a login account. The last-login account for the
            // current country is saved whenever loginAccount is non-empty.
            AccountInfo accountInfo = (AccountInfo) getAccountInfo(userId);
            if (accountInfo != null && !TextUtils.isEmpty(
                    accountInfo.getLoginAccount())) {
                accountInfo.setLoginAccount(loginAccount);
                String accountInfoStr = JSON.toJSONString(accountInfo);
                UserPreferences.get("multi_account").putString(userId, accountInfoStr);
                new SafeSmartLock(context).saveCredentialByAccount(loginAccount, loginPassword);
            }
            LoginAccountStore.saveLastLoginAccount(LoginAccountStore.getCurrentCountryCode(),
                    loginAccount);
        }
    }

    @Override
    public void updateLoginAccountLanguage(Context context, String country,
                                           String languageName) {
        if (!TextUtils.isEmpty(country)) {
            String userId = LoginModule.getInstance().getUserId();
            AccountInfo accountInfo = (AccountInfo) getAccountInfo(userId);
            if (accountInfo != null) {
                accountInfo.setLanguageName(languageName);
                String accountInfoStr = JSON.toJSONString(accountInfo);
                UserPreferences.get("multi_account").putString(userId, accountInfoStr, true);
            }
            // Each cookie header is parsed as a JSON object and gets "_lang" and "hng" rebuilt
            // from the stored country and the new language. All headers are then synced before the
            // main app is relaunched. The country argument only gates this block; the values use
            // the country from CountryLocale.
            List<String> headers = LocaleHelper.getCookies();
            List<String> reformHeaders = new ArrayList<>();
            for (String header : headers) {
                JSONObject jsonObject = JSON.parseObject(header);
                String currentCountry = CountryLocale.getCountry();
                jsonObject.put("_lang", LazLoginUtils.getLocaleTag(currentCountry, languageName));
                jsonObject.put("hng", LazLoginUtils.buildRegionKey(currentCountry, languageName));
                reformHeaders.add(jsonObject.toJSONString());
            }
            LZCookieManager.syncCookies(reformHeaders);
            LazLoginUtils.launchMainApp();
        }
    }

    public static boolean isAccount(Object object) {
        return object instanceof Account;
    }

    /**
     * True only when the biz code reported by the component service equals the fixed code compared
     * here.
     */
    public static boolean isLazadaBiz() {
        if (TextUtils.equals(ServiceLocator.getInstance().getService(IComponentService.class).getBizCode(),
                "lazada")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void resetLoginStatus() {
    }

    @Override
    public void dispatchLoginSuccess(@NonNull String userId, @NonNull Object __accountInfoFlag__) {
        Account account;
        boolean changed;
        // An AccountInfo means the account is applied and then saved. A bare Account is applied
        // but not saved. Anything else applies no account, so only the Mtop state reset at the end
        // runs.
        if (__accountInfoFlag__ instanceof AccountInfo) {
            changed = true;
            account = ((AccountInfo) __accountInfoFlag__).getAccount();
        } else if (__accountInfoFlag__ instanceof Account) {
            changed = false;
            account = (Account) __accountInfoFlag__;
        } else {
            account = null;
            changed = false;
        }
        if (account != null && !TextUtils.isEmpty(userId)) {
            // The session switches to the account and takes cookies from its module list first.
            // Bundles are then told of the login, and crash and analytics user data are updated.
            LoginModule.getInstance().switchEmail(userId, account);
            LoginModule.getInstance().setCookies(account.module);
            BundleManager.getInstance().dispatchLogin(account.userId);
            CrashReporterHelper.setCrashUserNick(userId);
            AnalyticsTracker.updateUserProperties();
            if (changed) {
                saveAccountInfo((AccountInfo) __accountInfoFlag__);
            }
            /* 添加角色权限加载 */
            loadRolePermissions(account.userId);
        }
        // Runs in every case, including when no account was applied.
        MtopLoginImpl.getInstance().resetState();
    }

    @Override
    public void switchAccount(@NonNull String userId, Object accountInfo, IServiceResultListener listener) {
        // With an AccountInfo the switch runs at once and the listener gets the result; the object
        // must be an AccountInfo or the cast throws. Without one, bundles get a logout for the
        // current user, the stored info for userId is passed to MtopLoginImpl.autoLogin, and the
        // listener is not called.
        if (accountInfo != null) {
            AccountInfo info = (AccountInfo) accountInfo;
            if (tryLoginWithAccount(info)) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
            } else {
                if (listener != null) {
                    listener.onError(null, "add account fail");
                }
            }
        } else {
            BundleManager.getInstance().dispatchLogout(LoginModule.getInstance().getUserId());
            // The result is null when there is no entry or no refresh token, and it is passed on
            // as is.
            AccountInfo loadAccountInfo = (AccountInfo) getAccountInfo(userId);
            MtopLoginImpl.getInstance().autoLogin(loadAccountInfo);
        }
    }
}
