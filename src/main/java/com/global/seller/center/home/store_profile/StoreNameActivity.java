/*
 * Edits one shop name field for the store profile screen and returns the saved value. initData
 * reads the field keys and the current value from the launching intent and preloads the input.
 * Tapping Done posts the typed value under every non-empty key as one profile update. On success
 * the cached login account may be patched, and the keys and new value go back to the caller
 * through setResult before the screen closes.
 */
package com.global.seller.center.home.store_profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.display2.DensityUtil;
import app.login.LoginServiceImpl;
import app.titlebar.TitleBarColoredTextItem;
import app.toast.ToastUtils2;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import java.util.HashMap;

import org.json.JSONObject;

import service.ServiceLocator;

public class StoreNameActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    public EditText nameInput;
    public ImageView clearButton;
    /**
     * Profile field names the value is sent under; one edit can update several fields, such as the
     * local and English names together.
     */
    public String[] nameKeys;
    /**
     * Value passed in at launch; used after success to decide whether the cached account name
     * should follow the edit.
     */
    public String currentName;

    /**
     * Hands the keys and value back under the same extras the profile screen reads, then closes;
     * reached only after the server accepted the update.
     */
    public final void returnResult(String[] keys, String nameValue) {
        Intent data = new Intent();
        data.putExtra("profile_name_key", keys);
        data.putExtra("profile_name_value", nameValue);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Patches the cached account only when its shopName still equals the value this screen opened
     * with, so editing a field whose starting value differs leaves the account alone. Any null
     * input skips it.
     */
    public final void updateLocalShopName(String oldName, String newShopName) {
        Account account = LoginModule.getInstance().getAccount();
        if (account != null && oldName != null && newShopName != null) {
            if (TextUtils.equals(account.shopName, oldName)) {
                account.shopName = newShopName;
                LoginServiceImpl.putAccountSecurity(account.userId, account);
            }
        }
    }

    public final void submitName(String[] keys, String nameValue) {
        // Nothing is sent, and no loading indicator appears, when there are no keys or no value.
        if (keys == null || keys.length == 0 || nameValue == null) {
            return;
        }
        showLazLoading();
        HashMap<String, String> params = new HashMap<>();
        ServiceLocator.getInstance().getService(ISessionService.class).buildMap(params);
        // The session map is filled first and the keys are added afterwards, so a key equal to a
        // session entry overrides it. With keys {shopNameEn, shopName} and "Foo", both fields are
        // sent as "Foo"; empty key strings are skipped.
        for (String k : keys) {
            if (!TextUtils.isEmpty(k)) {
                params.put(k, nameValue);
            }
        }
        NetUtil.postDefaultMap("mtop.lazada.merchant.mobile.seller.profile.update", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retCode, JSONObject errorResult) {
                // The toast shows the server return code, or the generic failure text when that
                // code is empty; the screen stays open for another try.
                String errInfo = retCode;
                if (TextUtils.isEmpty(errInfo)) {
                    errInfo = getResources().getString(R.string.lazada_home_profile_update_fail);
                }
                ToastUtils2.showLongPostToastText(StoreNameActivity.this, errInfo);
                hideLazLoading();
            }

            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject result) {
                ToastUtils2.showLongResToast(StoreNameActivity.this, R.string.lazada_home_profile_update_success);
                hideLazLoading();
                updateLocalShopName(currentName, nameValue);
                returnResult(keys, nameValue);
            }
        });
    }

    private void onDoneClick(View view) {
        String nameValue = nameInput.getText().toString();
        submitName(nameKeys, nameValue);
    }

    private void onClearClick(View view) {
        nameInput.setText("");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public final void initData() {
        Intent intent = getIntent();
        String[] keys = intent.getStringArrayExtra("profile_name_key");
        String nameValue = intent.getStringExtra("profile_name_value");
        // Launching without keys or a value closes the screen at once; finish() does not stop this
        // method, hence the return.
        if (keys == null || nameValue == null) {
            finish();
            return;
        }
        nameKeys = keys;
        currentName = nameValue;
        nameInput.setText(nameValue);
        // Puts the cursor at the end of the preloaded text, capped at 50: a 12-character name
        // places it at 12, a 60-character one at 50.
        int inputLength = nameValue.length();
        if (inputLength > 50) {
            inputLength = 50;
        }
        nameInput.setSelection(inputLength);
        nameInput.requestFocus();
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(this::onBackClick);
        TitleBarColoredTextItem doneItem = new TitleBarColoredTextItem(R.string.account_manage_action_done, this::onDoneClick);
        // Starts enabled; the watcher below then tracks the input, because the setText in initData
        // fires afterTextChanged once the watcher is attached.
        doneItem.setEnabled(true);
        doneItem.setTextStyle(Typeface.BOLD);
        titleBar.addRightAction(doneItem);
        titleBar.setPadding(DensityUtil.dipToPx(5f), 0, 0, 0);

        nameInput = findViewById(R.id.et_name);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this::onClearClick);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nameValue = editable.toString();
                // Disables Done while the input is empty, so an empty name cannot be submitted
                // from the title bar.
                doneItem.setEnabled(!TextUtils.isEmpty(nameValue));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_profile_name_layout);
        setStatusBarTranslucent();
        // initView must run first: initData writes into nameInput, which is still null before
        // initView, and relies on the watcher being attached to set the Done state.
        initView();
        initData();
    }

    @Override
    public void setStatusBarTranslucent() {
        // API 21 and up: the status bar is drawn in the light background colour with dark icons,
        // and the layout extends under it. API 19–20 only get a translucent status bar; older
        // versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_eef0f4));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }
}
