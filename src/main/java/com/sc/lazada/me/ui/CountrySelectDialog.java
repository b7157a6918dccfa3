/*
 * Lists the available login countries in a dialog and, when the user confirms a different country,
 * logs the current user in again under that country. The constructor sizes the window, wires the
 * buttons and registers a login callback on the shared login manager. It then fills the list.
 * Tapping a row moves the check mark through invalidate. On a confirmed dismiss, onDismiss fetches
 * the user's credentials and hands them to loginWithCountry, which switches country, language and
 * caches before logging in. If that login fails, the callback restores the country captured when
 * the dialog was built.
 */
package com.sc.lazada.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.cl.LoginDialogAdapter;
import com.global.seller.center.foundation.plugin.bridge.QAPInternationalization;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import lib.resources.app.main.R;
import lib.seller.center.common.foundation.config.language.LanguageSettings;
import lib.seller.center.common.foundation.login.data.LoginDataManager;
import lib.seller.center.common.foundation.runtime.RuntimeState;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import lib.seller.center.common.middleware.core.util.PageRouter;
import common.middleware.core.base.kit.host.config.CountryConfig;
import lib.seller.center.common.middleware.locale.language.LanguageManager;
import lib.seller.center.common.middleware.locale.resources.ResourceCache;
import com.global.seller.center.middleware.log.AppLogger;
import lib.seller.center.common.middleware.network.NetworkUtil;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CountrySelectDialog extends Dialog implements IRecyclerItemCallback, DialogInterface.OnDismissListener {

    private RecyclerView countryRecycler;
    private LoginDataManager loginManager;
    private LoginDialogAdapter adapter;
    private Context context;
    /**
     * Row whose country matched the stored country when the list loaded, or -1 if none did;
     * onDismiss compares it with selectedIndex to decide whether anything changed.
     */
    private int initialIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set to true only by the OK button, just before dismiss, because onDismiss reads it to tell
     * OK apart from cancel.
     */
    private boolean confirmed = false;
    /**
     * Captured when the dialog is created, before any switch, so a failed login can put the
     * country back.
     */
    private String previousCountry = CountryConfig.getCountry();

    public CountrySelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        loginManager = LoginDataManager.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sixinone_country_select_dialog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The dialog takes 90% of screen width and 70% of height, e.g. 1080x1920 gives 972x1344
        // pixels.
        int dialogWidth = (int) (DisplayUtils.getScreenWidth() * 0.9);
        int dialogHeight = (int) (DisplayUtils.getScreenHeight() * 0.7);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(dialogWidth, dialogHeight);
        }
        // onDismiss runs for every way the dialog closes, so the confirmed flag is the only thing
        // that separates OK from cancel.
        setOnDismissListener(this);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismiss();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });

        countryRecycler = (RecyclerView) findViewById(R.id.login_dialog_recy);
        countryRecycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LoginDialogAdapter(context, this);
        countryRecycler.setAdapter(adapter);

        // Only captcha failure, login success and login failure do anything; the other callbacks
        // are empty.
        OnLoginCallback onLoginCallback = new OnLoginCallback() {
            @Override
            public void onCaptchaSuccess(Bitmap captchaBitmap) {

            }

            @Override
            public void onCaptchaFailure(String retCode, int errorCount, String msg) {
                AppLogger.log("CountrySelectDialog", "onCaptchaFailure");

            }

            @Override
            public void onCountrySuccess(List<String> countries) {

            }

            @Override
            public void onLoginSuccess() {
                AppLogger.log("CountrySelectDialog", "loginSuccess");
                // Matches the English language stored by loginWithCountry before opening the
                // plugin page.
                LanguageManager.switchLanguage(context, "English");
                PageRouter.open(getContext(), "plugin");
            }

            @Override
            public void onLoginFailure(String retCode, int errorCount, int leftCount, final String msg) {
                AppLogger.log("CountrySelectDialog", "onLoginFailure");
                ((AbsBaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AbsBaseActivity) context).hideProgress();
                        ToastUtils2.showShortToast(getContext(), msg);
                    }
                });
                // The account stays in the country it was in, so the requests go back there.
                CountryConfig.setCountry(previousCountry);
                // Re-applies the restored country to the network layer, mirroring the switch done
                // before login.
                AppContextHolder.getInstance().switchMtopCountry();
            }

            @Override
            public void onGoToRegister(String registerUrl) {

            }

            @Override
            public void onOpenSecureCaptcha() {

            }
        };

        loginManager.setLoginCallback(onLoginCallback);

        loadCountryList();
    }

    /**
     * Checks the row whose name equals the stored country, ignoring case, and unchecks all others.
     * If several rows match, the last one sets both indices. If the stored country is empty, no
     * row is checked and both indices stay -1. A null list returns early and leaves the adapter
     * untouched.
     */
    public void loadCountryList() {
        ArrayList<CountryItem> countryList = loginManager.getCountryList();
        String curCountryName = CountryConfig.getCountry();

        if (countryList == null) {
            return;
        }
        int listSize = countryList.size();
        for (int index = 0; index < listSize; index++) {
            CountryItem countryItem = countryList.get(index);
            if (!TextUtils.isEmpty(curCountryName) && curCountryName.equalsIgnoreCase(countryItem.countryName)) {
                countryItem.isChecked = true;
                selectedIndex = index;
                initialIndex = index;
            } else {
                countryItem.isChecked = false;
            }
        }
        adapter.setData(countryList);
        adapter.notifyDataSetChanged();

    }

    /**
     * Row taps arrive here. Positions at or beyond the list size are ignored. A negative position
     * unchecks every row and is stored, and onDismiss then skips it because it needs selectedIndex
     * >= 0.
     */
    @Override
    public void invalidate(int position) {
        List<CountryItem> countryList = adapter.getData();
        if (countryList != null) {
            int count = countryList.size();
            if (position < count) {
                for (int index = 0; index < count; index++) {
                    CountryItem item = countryList.get(index);
                    if (index == position) {
                        item.isChecked = true;
                    } else {
                        item.isChecked = false;
                    }
                }
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!confirmed) {
            return;
        }

        // For example, if the stored country is at row 2 and the user confirms row 2, nothing is
        // sent. If no row matched at load (-1) and row 0 is confirmed, it counts as a change.
        boolean isCountryChanged = initialIndex != selectedIndex;
        // Guards against an index that has no CountryItem behind it before casting.
        if (selectedIndex >= 0 && adapter.getItem(selectedIndex) instanceof CountryItem) {
            final CountryItem checkedCountryItem = (CountryItem) adapter.getItem(selectedIndex);
            if (isCountryChanged) {
                HashMap<String, String> params = new HashMap<String, String>();
                String userId = LoginModule.getInstance().getUserId();
                params.put("userId", userId);
                // Asks the server for the user's passport credentials. Login proceeds only when
                // the response model carries a non-empty password; otherwise the dialog simply
                // closes with the country unchanged.
                NetUtil.request("mtop.lazada.lsms.user.passport", params, new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        JSONObject modelJson = dataJson.optJSONObject("model");
                        if (modelJson != null && !TextUtils.isEmpty(modelJson.optString("password"))) {
                            loginWithCountry(null, modelJson.optString("passport"), modelJson.optString("password"), checkedCountryItem.countryName);
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        ((AbsBaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Called from onDismiss with a null tokenId. The country name is the one the user selected.
     */
    private void loginWithCountry(String tokenId, String passport, String password, String countryName) {
        // Without a network, it only shows a message and returns before any country or language
        // state is changed.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils2.showShortToast(getContext(), context.getResources().getString(R.string.lazada_app_nonet));
            return;
        }
        ((AbsBaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AbsBaseActivity) context).showProgress();
            }
        });

        // The country must be stored first so the locale event, cleared caches and network switch
        // below all follow it. The login call comes last so its request goes to the new country.
        CountryConfig.setCountry(countryName);
        //更改国家时要同时修改语言
        CountryConfig.setStoredLanguage("English");
        RuntimeState.reset();
        // The locale tag is built from the language code read after the stored language was set to
        // English.
        QAPInternationalization.sendLocaleChangeEvent(context, CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        LanguageSettings.getInstance().setLanguage("English");

        ResourceCache.clear();
        AppContextHolder.getInstance().switchMtopCountry();
        loginManager.login(passport, password, "", tokenId, true);
    }
}
