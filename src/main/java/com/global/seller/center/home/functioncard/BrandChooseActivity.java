/*
 * Lets the user search brands by name and pick one. Each edit in the input field sends the trimmed
 * text to the brands mtop API, the newest response fills the adapter's list, and tapping a row
 * posts the chosen option on the default EventBus and finishes the activity. A request counter
 * ties each response to its request, so late replies to older text are dropped.
 */
package com.global.seller.center.home.functioncard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.onboarding.api.bean.UIEntity;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;
import app.onboarding.form.OnboardingForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 品牌选择页
 * <p>
 * 点击品牌后发送事件并关闭页面
 */
public class BrandChooseActivity extends AbsBaseActivity {

    private EditText brandInput;

    private RecyclerView brandList;
    private BrandListAdapter brandAdapter;

    /**
     * Raised once per request. A response is applied only while its captured number still equals
     * this, so if queries "a" and "ab" are in flight as 1 and 2, a late reply to 1 is ignored.
     */
    private volatile int brandRequestSeq;

    private static final String brandsApi = "mtop.daraz.merchant.onboard.mission.todo.brands";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(LayoutRes2.activity_brand_choose);


        brandInput = findViewById(IdRes2.choose_brand_input);
        brandList = findViewById(IdRes2.choose_brand_list);
        brandList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        brandAdapter = new BrandListAdapter();
        brandList.setAdapter(brandAdapter);

        // Hooks the text watcher. The list starts empty and is filled only by a later search
        // response, so no rows can be tapped before the click listener below is set.
        initData();
        brandAdapter.setListener(option -> {
            chooseOption(option);
        });

    }

    /**
     * Posts the picked option inside an OnboardingForm event and closes the page, so each opening yields at
     * most one choice.
     */
    private void chooseOption(UIEntity.Option option) {
        OnboardingForm uploadEvent = new OnboardingForm(15);
        uploadEvent.option = option;
        EventBus.getDefault().post(uploadEvent);
        finish();
    }

    private void initData() {
        brandInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field and trims it, so leading or trailing spaces don't change the
                // query. Clearing the field still sends a request, with an empty brandName.
                String brandname = brandInput.getText().toString().trim();
                loadBrands(brandname);
            }
        });
    }

    public void loadBrands(String brandname) {
        Map<String, String> map = new HashMap<>();
        map.put("brandName", brandname);
        // The increment and the capture happen before the call, so this request's number is the
        // one a matching response must still see.
        final int seq = ++brandRequestSeq;
        NetUtil.requestMtop(brandsApi, map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retId, String retMsg, JSONObject data) {
                if (seq != brandRequestSeq) {
                    return;
                }
                // Only a present, non-null "data" entry updates the list. A missing one, and any
                // error response, leave the rows already shown unchanged.
                if (data != null && !data.isNull("data")) {
                    // The "data" value is read as a string and parsed by fastjson into a list of
                    // options.
                    List<UIEntity.Option> items = JSON.parseArray(data.optString("data"), UIEntity.Option.class);
                    brandAdapter.updateData(items);
                }

            }

            @Override
            public void onResponseError(String retId, String retMsg, JSONObject data) {

            }
        });
    }


}
