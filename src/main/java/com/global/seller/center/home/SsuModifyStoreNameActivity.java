/*
 * Lets the user edit the store name and submit it. The field is filled from the "entity" extra's
 * storeName, or from the session shop name when that extra is absent. On submit,
 * StoreNameValidator checks the text, and only then is it sent as shopName. Success is judged by
 * the response's notSuccess field. The activity then asks SsuUpdateStoreInfoManager to refresh
 * store info and closes.
 */
package com.global.seller.center.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.home.tools.SsuUpdateStoreInfoManager;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.toast.ToastUtils2;
import app.seller.common.core.home.util.StoreNameValidator;
import app.resources.ResourceIds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SsuModifyStoreNameActivity extends AbsBaseActivity {

    private EditText storeNameInput;
    private TextView submitButton;
    /**
     * Optional; it is read from the intent and used only to prefill the field.
     */
    private SsuPluginEntity entity;

    private void submitStoreName() {
        String storeName = storeNameInput.getText().toString();
        // Invalid names send nothing and show no message.
        if (StoreNameValidator.isValid(storeName)) {

            Map<String, String> params = new HashMap<>();
            params.put("shopName", storeName);

            NetUtil.request("mtop.daraz.merchant.update.shopName",
                    params,
                    new AbsMtopListener() {
                        @Override
                        public void onResponseError(String code, String message, JSONObject data) {
                            // Prefers the server's message and falls back to a generic failure
                            // string when it is empty.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils2.showShortToast(SsuModifyStoreNameActivity.this, message);
                            } else {
                                ToastUtils2.showShortToast(SsuModifyStoreNameActivity.this, getString(ResourceIds.string.ssu_upload_store_logo_failed));
                            }
                        }

                        @Override
                        public void onResponseSuccess(String code, String message, JSONObject data) {
                            // org.json's isNull is true both for a missing key and for JSON null,
                            // so either case is treated as failure.
                            if (data == null || data.isNull("notSuccess")) {
                                ToastUtils2.showShortToast(SsuModifyStoreNameActivity.this, getString(ResourceIds.string.ssu_upload_store_logo_failed));
                                return;
                            }
                            // Only the text "false" counts as success; a boolean false also reads
                            // as "false" through optString, while any other value, such as "true",
                            // takes the failure branch.
                            String result = data.optString("notSuccess");
                            if (result != null && TextUtils.equals(result, "false")) {
                                ToastUtils2.showShortToast(SsuModifyStoreNameActivity.this, "store name update success");
                                // Store info is refreshed before the activity finishes.
                                SsuUpdateStoreInfoManager.updateStoreInfo();
                                SsuModifyStoreNameActivity.this.finish();
                            } else {
                                ToastUtils2.showShortToast(SsuModifyStoreNameActivity.this, getString(ResourceIds.string.ssu_upload_store_logo_failed));
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        this.setContentView(ResourceIds.layout.activity_profile_modify_storename);
        TitleBar bar = (TitleBar) this.findViewById(ResourceIds.id.title_bar);
        bar.setActionTextColor(Color.parseColor("#4070F4"));
        bar.setTitle("Store Name");
        bar.setDividerColor(0);
        storeNameInput = (EditText) this.findViewById(ResourceIds.id.profile_modify_store_name_input);
        submitButton = (TextView) this.findViewById(ResourceIds.id.profile_modify_store_name_bt);


        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without extras or this key, entity stays null and the name is taken from the session
            // instead.
            entity = (SsuPluginEntity) getIntent().getExtras().getSerializable("entity");
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStoreName();
            }
        });
        // A passed entity wins even when its storeName is null, which leaves the field empty.
        if (entity != null) {
            storeNameInput.setText(entity.storeName);
        } else {
            String storeName = LoginModule.getInstance().getShopName();
            storeNameInput.setText(storeName);
        }
    }


}
