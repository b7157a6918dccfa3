/*
 * Caches the signed-in seller's session in one process-wide instance: a ";"-separated list of up
 * to five remembered login keys in the "login_key" preferences, the current key, and that key's
 * Account, which is stored as JSON in the security-guard dynamic data store. The first getInstance
 * call runs init, which migrates older storage once and then loads the first remembered key and
 * its Account. Setters change the cached Account, persist it through saveEmailData when it holds a
 * refresh token, and broadcast the whole module as a parcel through LoginStateBroadcaster.
 * Callbacks registered through isInitialed get onLoginReady when notifyInitFinish sets the static
 * ready flag.
 */
package com.global.seller.center.foundation.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.utils.StorageUtils;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import app.util.Logger2;
import app.context.AppContext2;
import app.locale2.CachedPreferences;
import app.locale2.CountryLocale;
import app.mtop.MtopRequestBuilder;
import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 登录管理模块，用于缓存登录信息，提供缓存操作方法
 */
@Deprecated
public class LoginModule implements Parcelable {

    /**
     * Callbacks are held weakly, so registering does not keep them alive; collected entries are
     * skipped by notifyInitFinish but stay in the queue.
     */
    private ConcurrentLinkedQueue<WeakReference<OnLoginModuleCallback>> mCallbacks =
        new ConcurrentLinkedQueue<WeakReference<OnLoginModuleCallback>>();
    /**
     * Remembered login keys, most recent first; after init or switchEmail, element 0 is the
     * current key.
     */
    private String[] mAllEmails;
    private String mLoginEmail;
    private Account mLoginItem;
    private String mStoreUrl;
    private String mSessionId;//旧的sessionId, 有mLoginItem时sessionId为其属性sid
    /**
     * Set only by notifyInitFinish; once it is true, init does nothing.
     */
    private static volatile boolean sInitialed;

    /**
     * Loads cached state immediately, so the first getInstance call reads storage and may run the
     * one-time migration.
     */
    private LoginModule() {
        init();
    }

    /**
     * Holder idiom: the JVM creates the instance once, when the holder class is first used.
     */
    public static class LoginModuleHolder {
        public static LoginModule instance = new LoginModule();
    }

    public static LoginModule getInstance() {
        return LoginModuleHolder.instance;
    }

    /**
     * Always false; sidExpireTime is not consulted here.
     */
    public boolean isSidExpired() {
        return false;
    }

    /**
     * 判断是否是一个Email
     *
     * @return true if is an email, otherwise false
     */
    public static boolean isEmail(String current) {
        boolean result = false;

        if (TextUtils.isEmpty(current)) {
            return false;
        }

        // Loose test: any non-empty text holding both '@' and '.' anywhere passes, so "a.b@c" is
        // true and "a@b" is false.
        if (current.contains("@") && current.contains(".")) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns the Account stored under the key, or null when nothing is stored, the store is
     * unavailable or parsing throws. The JSON string entry written by saveEmailData is read first;
     * the legacy byte-array entry is consulted only when that is absent.
     */
    public static Account getEmailData(String email) {
        Account object = null;
        try {
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (manager != null) {
                IDynamicDataStoreComponent storeComponent = manager.getDynamicDataStoreComp();
                if (storeComponent != null) {
                    String data = null;
                    try {
                        data = storeComponent.getStringDDpEx(email, 0);
                    } catch (SecException e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        object = JSON.parseObject(data, Account.class);
                        return object;
                    }
                    try {
                        // 兼容老版本数据
                        byte[] bytes = storeComponent.getByteArray(email);
                        if (bytes == null) {
                            return object;
                        }

                        // The legacy Parcelable becomes an Account by serializing it to JSON and
                        // parsing that back, so only properties whose names match carry over.
                        object = JSON.parseObject(JSON.toJSONString((Parcelable) StorageUtils.deserialize(bytes)),
                                Account.class);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Stores the account as a JSON string under the key. A SecException is printed and swallowed,
     * so callers cannot tell whether the write happened.
     */
    public static void saveEmailData(String email, Account item) {
        try {
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (manager != null) {
                IDynamicDataStoreComponent storeComponent = manager.getDynamicDataStoreComp();
                if (storeComponent != null) {
                    Logger2.logDebug("panda", "saveEmailData ret = "
                            + storeComponent.putStringDDpEx(email, JSON.toJSONString(item), 0));
                }
            }
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are treated as absolute expiry times in epoch milliseconds, since they are
     * compared with now. Each is moved one hour earlier, and a result not in the future falls back
     * to now plus 23 hours (sid) or 28 days (refresh token). Example: assessExpiresIn = now + 2h
     * gives sidExpireTime = now + 1h, while now + 30min gives now - 30min, which is not after now,
     * so now + 23h is used. Non-positive inputs take the same defaults, and a null account changes
     * nothing.
     */
    public static void updateTokenExpireTime(Account account, long assessExpiresIn, long refreshExpiresIn) {
        if (account != null) {
            long now = System.currentTimeMillis();
            if (assessExpiresIn > 0) {
                long assessExpireTime = assessExpiresIn - 1000 * 60 * 60;
                assessExpireTime = assessExpireTime > now ? assessExpireTime : now + 23 * 1000 * 60 * 60;
                account.sidExpireTime = assessExpireTime;
            } else {
                // 默认的sid有效时长
                account.sidExpireTime = now + 23 * 1000 * 60 * 60;
            }
            // 默认过期时长确保refreshTokenExpireTime一定有值
            if (refreshExpiresIn > 0) {
                refreshExpiresIn -= 1000 * 60 * 60;
                // 28L keeps this in long arithmetic; 28 days is 2,419,200,000 ms, which overflows
                // int. The one-hour and 23-hour products still fit in int.
                refreshExpiresIn = refreshExpiresIn > now ? refreshExpiresIn : now + 28L * 1000 * 60 * 60 * 24;
                account.refreshTokenExpireTime = refreshExpiresIn;
            } else {
                // 默认的refreshToken的有效时长
                account.refreshTokenExpireTime = now + 28L * 1000 * 60 * 60 * 24;
            }
        }
    }

    /**
     * Clears only the remembered list and the in-memory account. Stored Account entries remain,
     * and mSessionId is not cleared, so getSessionId then returns it.
     */
    public void clearEmails() {
        CachedPreferences.getInstance().remove("login_key", "allemails");

        mAllEmails = null;
        mLoginEmail = null;
        mLoginItem = null;
    }

    /**
     * Wipes tokens, cookies and expiry times, then persists the wiped account even though its
     * refresh token is now empty. A later getEmailData for this key returns it signed out.
     */
    public void clearSessionID() {
        if (mLoginItem != null) {
            mLoginItem.refreshToken = "";
            mLoginItem.sid = "";
            mLoginItem.module = null;
            mLoginItem.refreshTokenExpireTime = 0;
            mLoginItem.sidExpireTime = 0;
            saveEmailData(mLoginEmail, mLoginItem);
        }
    }

    /**
     * Returns the live cached instance; direct changes to it are not persisted or broadcast until
     * updateEmail or refreshEmailData runs.
     */
    public Account getAccount() {
        return mLoginItem;
    }

    /**
     * These getters read the cached Account and return null, 0 or false when none is loaded.
     */
    public String getAliId() {
        return mLoginItem != null ? mLoginItem.aliId : null;
    }

    public String getAvatarUrl() {
        return mLoginItem != null ? mLoginItem.avatarUrl : null;
    }

    public List getCookies() {
        return mLoginItem != null ? mLoginItem.module : null;
    }

    public boolean getCrossBoard() {
        // crossboard is a string; only the exact value "true" counts.
        return mLoginItem != null && "true".equals(mLoginItem.crossboard);
    }

    public String getLoginEmail() {
        return mLoginEmail;
    }

    public String[] getLoginEmails() {
        return mAllEmails;
    }

    public String getMasterId() {
        return mLoginItem != null ? mLoginItem.masterId : null;
    }

    public String getPhone() {
        return mLoginItem != null ? mLoginItem.phone : null;
    }

    public String getRealSellerId() {
        return mLoginItem != null ? mLoginItem.realSellerId : null;
    }

    @Deprecated
    public String getSellerId() {
        return mLoginItem != null ? mLoginItem.sellerId : null;
    }

    public String getSellerShorCode() {
        return mLoginItem != null ? mLoginItem.shorCode : null;
    }

    public String getSessionId() {
        // The account's sid wins even when empty; mSessionId is used only when no account is
        // loaded.
        return mLoginItem != null ? mLoginItem.sid : mSessionId;
    }

    public long getShopId() {
        return mLoginItem != null ? mLoginItem.shopId : 0;
    }

    public String getShopName() {
        return mLoginItem != null ? mLoginItem.shopName : null;
    }

    public String getShowNick() {
        return mLoginItem != null ? mLoginItem.showNick : null;
    }

    public String getToken() {
        return mLoginItem != null ? mLoginItem.refreshToken : null;
    }

    public String getUserId() {
        return mLoginItem != null ? mLoginItem.userId : null;
    }

    public String getUserName() {
        return mLoginItem != null ? mLoginItem.userName : null;
    }

    /** Whether the sign-in marked the current user a new seller (stored per user by the login listener). */
    public boolean isNewSeller() {
        return PreferenceUtil.forUser(getUserId()).getBoolean("isNewSeller", false);
    }

    /**
     * 初始化方法，从缓存读数据进行更新，要慎用
     */
    public void init() {
        if (!sInitialed) {
            // Migration must come first, because it may write the "allemails" key read just below.
            doDataMigrate();
            long s = System.currentTimeMillis();
            String emails = CachedPreferences.getInstance().getString("login_key", "allemails");
            new StringBuilder().append("job- read email from sp: ").append(emails);

            if (!TextUtils.isEmpty(emails)) {
                mAllEmails = emails.split(";");
                // Entry 0 is the most recent key, since doDealEmails always puts the newest key
                // first.
                mLoginEmail = mAllEmails[0];
                new StringBuilder().append("job- read email from sp: ").append(mLoginEmail);
                mLoginItem = getEmailData(mLoginEmail);
                new StringBuilder().append("job- read email from security: ").append(mLoginItem);
                new StringBuilder().append("job- read email account data: ").append(JSON.toJSONString(mLoginItem));
            }
            String country = CountryLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                CountryLocale.getStoredValue(country);
            }

            new StringBuilder().append("login end=").append(System.currentTimeMillis() - s).append("  ")
                    .append(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Registers the callback unless the same live instance is already held, then returns the ready
     * flag. A caller seeing true should proceed at once; otherwise onLoginReady arrives on a later
     * notifyInitFinish.
     */
    public boolean isInitialed(OnLoginModuleCallback callback) {
        new StringBuilder().append("loginModule isInitialed=").append(System.currentTimeMillis() / 1000);

        boolean exist = false;
        for (WeakReference<OnLoginModuleCallback> reference : mCallbacks) {
            if (reference != null && reference.get() != null && reference.get() == callback) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            mCallbacks.add(new WeakReference<OnLoginModuleCallback>(callback));
        }
        return sInitialed;
    }

    public boolean isRefreshTokenExpired() {
        // A zero expiry time, as left by logout or clearSessionID, counts as not expired.
        return mLoginItem != null
                && mLoginItem.refreshTokenExpireTime > 0 && System.currentTimeMillis() > mLoginItem.refreshTokenExpireTime;
    }

    /**
     * Same wipe and persist as clearSessionID, then asks ProcessUtils2 to kill the "plugin"
     * process. No broadcast is sent from here.
     */
    public void logout() {
        if (mLoginItem != null) {
            mLoginItem.refreshToken = "";
            mLoginItem.sid = "";
            mLoginItem.module = null;
            mLoginItem.refreshTokenExpireTime = 0;
            mLoginItem.sidExpireTime = 0;

            saveEmailData(mLoginEmail, mLoginItem);
        }
        ProcessUtils2.killProcess(AppContext2.getContext(), "plugin");
    }

    /**
     * True only for a master account (isMaster == 1) that is flagged and has a blank phone.
     * Reporting true clears the flag and persists it, so the answer is true once per setPhone.
     */
    public boolean needBindingPhone() {
        if (mLoginItem != null) {
            boolean result = mLoginItem.isMaster == 1
                    && mLoginItem.needBinddingPhone
                    && StringUtils2.isBlank(mLoginItem.phone);

            if (result) {
                mLoginItem.needBinddingPhone = false;
                updateEmail();
            }

            return result;
        }

        return false;
    }

    public void notifyInitFinish() {
        // The flag is set before the callbacks run, so a callback calling isInitialed already sees
        // true. Callbacks run on the caller's thread.
        sInitialed = true;
        for (WeakReference<OnLoginModuleCallback> reference : mCallbacks) {
            if (reference.get() != null) {
                LogHelper.info("loginModule callback=" + System.currentTimeMillis() / 1000);
                reference.get().onLoginReady();
            }
        }
    }

    /**
     * Runs once; hasMigrated is written even when no legacy data is found. With a legacy
     * "allemails" key, that single account becomes the only remembered key and is re-saved under
     * its userId. Otherwise the current user and its group accounts are merged into "allemails",
     * those with a refresh token are re-saved, and the login service migrates its own cache.
     */
    private void doDataMigrate() {
        if (!CachedPreferences.getInstance().getBoolean("login_key", "hasMigrated", false)) {

            //兼容老版本-1：数据存在allemails字段
            if (SessionStore.hasEmailStore()) {
                String key = SessionStore.getCurrentLoginKey(true);
                Account item = null;
                if (!TextUtils.isEmpty(key)) {
                    item = SessionStore.loadAccount(key);
                }

                if (item != null) {
                    CachedPreferences.getInstance().put("login_key", "allemails", item.userId);
                    saveEmailData(item.userId, item);
                }
            } else {
                String key = SessionStore.getCurrentUserKey();
                Account item = null;
                if (!TextUtils.isEmpty(key)) {
                    item = SessionStore.loadAccount(key);
                }

                if (item != null) {
                    // The list starts with the current item, and each pass below puts its userId
                    // first. After the loop, the last account in the list heads "allemails" and is
                    // the key init loads.
                    List<Account> accountList = SessionStore.getGroupAccounts(item);
                    if (accountList.isEmpty()) {
                        accountList.add(item);
                    }

                    for (int i = 0; i < accountList.size(); i++) {
                        Account account = accountList.get(i);
                        if (account != null) {
                            String allEmails = CachedPreferences.getInstance().getString("login_key", "allemails");
                            // An account without a userId leaves the list unchanged, but it is
                            // still written back.
                            if (!TextUtils.isEmpty(account.userId)) {
                                allEmails = doDealEmails(account.userId, allEmails);
                            }
                            CachedPreferences.getInstance().put("login_key", "allemails", allEmails);

                            // 重新缓存账号信息
                            if (!TextUtils.isEmpty(account.refreshToken) && !TextUtils.isEmpty(account.userId)) {
                                saveEmailData(account.userId, account);
                            }
                        }
                    }

                    migrateDrzAccountInfoCache();
                }
            }
            CachedPreferences.getInstance().put("login_key", "hasMigrated", true);
        }
    }

    /**
     * Puts userId first, then keeps up to four of the first four old entries other than userId.
     * Example: "u2" with "u1;u2;u3" gives "u2;u1;u3;", whose trailing ";" split drops. "x" with
     * "a;b;c;d;e" gives "x;a;b;c;d". Empty allEmails returns userId alone.
     */
    public static String doDealEmails(String userId, String allEmails) {
        if (TextUtils.isEmpty(allEmails)) {
            return userId;
        }

        String[] emailArray = allEmails.split(";");
        int length = emailArray.length;
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append(";");
        for (int i = 0; i < length && i < 4; i++) {
            if (!userId.equals(emailArray[i])) {
                sb.append(emailArray[i]);
                if (i != 3) {
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    private void migrateDrzAccountInfoCache() {
        // Hands off to the login service to migrate the account cache it keeps itself.
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        loginService.migrateAccountInfo();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: string array, string,
     * Account, string.
     */
    public void readFromParcel(Parcel source) {
        mAllEmails = source.createStringArray();
        mLoginEmail = source.readString();
        mLoginItem = source.readParcelable(Account.class.getClassLoader());
        mSessionId = source.readString();
    }

    /**
     * Persists only when the account has a refresh token, so a signed-out account is not
     * rewritten. It broadcasts in every case.
     */
    public void refreshEmailData() {
        if (mLoginItem != null && !TextUtils.isEmpty(mLoginItem.refreshToken)) {
            saveEmailData(mLoginEmail, mLoginItem);
        }
        LoginStateBroadcaster.getInstance().notifyLoginChanged();
    }

    /**
     * 设置头像链接，不作非空校验
     */
    public void setAvatarUrl(String avatarUrl) {
        Logger2.logDebug("LoginModule", "logo- url: " + avatarUrl);
        if (mLoginItem != null) {
            mLoginItem.avatarUrl = avatarUrl;
        }
        // Broadcasts even when no account is loaded.
        refreshEmailData();
    }

    public void setCookies(List<String> module) {
        if (mLoginItem != null) {
            mLoginItem.module = module;
            // updateEmail already broadcasts, so with an account loaded listeners are notified
            // twice; without one, once.
            updateEmail();
        }
        LoginStateBroadcaster.getInstance().notifyLoginChanged();
    }

    /**
     * Changes memory only; the value is persisted by a later updateEmail or refreshEmailData.
     */
    public void setMaster(int is) {
        if (mLoginItem != null) {
            mLoginItem.isMaster = is;
        }
    }

    public void setMasterId(String masterId) {
        if (mLoginItem != null) {
            mLoginItem.masterId = masterId;
        }
    }

    public void setPhone(String phone) {
        if (mLoginItem != null) {
            // Re-arms the flag that needBindingPhone checks. Like setMaster, this changes memory
            // only.
            mLoginItem.needBinddingPhone = true;
            mLoginItem.phone = phone;
        }
    }

    /**
     * Ignores an empty value or the current one. Otherwise it stores the value on the account, or
     * in mSessionId when none is loaded. It does not persist but always broadcasts.
     */
    public void setSessionId(String sessionId) {
        String tmpSessionId = getSessionId();
        if (!TextUtils.isEmpty(sessionId) && !sessionId.equals(tmpSessionId)) {
            if (mLoginItem != null) {
                mLoginItem.sid = sessionId;
            } else {
                mSessionId = sessionId;
            }
        }
        LoginStateBroadcaster.getInstance().notifyLoginChanged();
    }

    /**
     * 设置refreshToken
     */
    public void setToken(String token) {
        // Changes memory only; nothing is persisted until a later save.
        if (mLoginItem != null) {
            mLoginItem.refreshToken = token;
        }
        LoginStateBroadcaster.getInstance().notifyLoginChanged();
    }

    /**
     * Makes mailName current and moves it to the front of the remembered list, keeping at most
     * five. It re-registers the session for requests and persists the account if it has a refresh
     * token. A different key from before kills the "plugin" process instead of broadcasting; the
     * same key broadcasts.
     */
    public void switchEmail(String mailName, Account itemData) {
        boolean emailChanged = !TextUtils.equals(mLoginEmail, mailName);
        mLoginEmail = mailName;
        mLoginItem = itemData;

        String emails = CachedPreferences.getInstance().getString("login_key", "allemails");

        if (!TextUtils.isEmpty(mLoginEmail)) {
            emails = doDealEmails(mLoginEmail, emails);
        }

        mAllEmails = emails.split(";");
        CachedPreferences.getInstance().put("login_key", "allemails", emails);

        MtopRequestBuilder.registerSession(getUserId(), getSessionId());

        if (itemData != null && !TextUtils.isEmpty(itemData.refreshToken)
                && !TextUtils.isEmpty(mLoginEmail)) {
            saveEmailData(mLoginEmail, itemData);
        }

        if (emailChanged) {
            ProcessUtils2.killProcess(AppContext2.getContext(), "plugin");
        } else {
            LoginStateBroadcaster.getInstance().notifyLoginChanged();
        }
    }

    public void updateEmail() {
        // Registers the current user and sid for requests before persisting and broadcasting, so
        // listeners reacting to the change already use the new session.
        MtopRequestBuilder.registerSession(getUserId(), getSessionId());

        if (mLoginItem != null && !TextUtils.isEmpty(mLoginItem.refreshToken)) {
            saveEmailData(mLoginEmail, mLoginItem);
        }
        LoginStateBroadcaster.getInstance().notifyLoginChanged();
    }

    /** The shop's name on the signed-in account; nothing without one. */
    public void setStoreName(String storeName) {
        if (mLoginItem != null) {
            mLoginItem.shopName = storeName;
        }
        // Persists through refreshEmailData, which also broadcasts.
        refreshEmailData();
    }

    public void setShopId(long shopId) {
        if (mLoginItem != null) {
            mLoginItem.shopId = shopId;
        }
        // Persists and broadcasts like setStoreName.
        refreshEmailData();
    }

    /** The shop's page, as the store query last gave it. */
    public void setStoreUrl(String storeUrl) {
        mStoreUrl = storeUrl;
    }

    /**
     * Requires a loaded account: unlike the other setters, it uses mLoginItem without a null
     * check.
     */
    public void updateShopInfo(String shopName, String showNick, String heading) {
        mLoginItem.shopName = shopName;
        mLoginItem.showNick = showNick;
        mLoginItem.avatarUrl = heading;
        refreshEmailData();
    }

    public void updateTokenExpireTime(long assessExpiresIn, long refreshExpiresIn) {
        // Changes memory only; with no account it does nothing. The caller must persist
        // afterwards.
        updateTokenExpireTime(mLoginItem, assessExpiresIn, refreshExpiresIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(mAllEmails);
        dest.writeString(mLoginEmail);
        dest.writeParcelable(mLoginItem, flags);
        dest.writeString(mSessionId);
    }

    /**
     * Fills only the parceled fields and skips init, so nothing is read from storage.
     */
    public LoginModule(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the singleton overwritten with the parceled data rather than a new object, so
     * unparceling updates this process's shared session.
     */
    public static final Creator<LoginModule> CREATOR = new Creator<LoginModule>() {
        @Override
        public LoginModule createFromParcel(Parcel in) {
            LoginModule loginInfo = LoginModule.getInstance();
            loginInfo.readFromParcel(in);
            return loginInfo;
        }

        @Override
        public LoginModule[] newArray(int size) {
            return new LoginModule[size];
        }
    };
}
