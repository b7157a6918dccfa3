/*
 * Lets the user pick a brand for a product property and returns the brand together with that
 * property as the activity result. onCreate needs the "data" extra and finishes at once without
 * it, then shows recently picked brands from per-user preferences and starts a search with an
 * empty keyword. Every text change sends another search, and a cached or network reply replaces
 * the list only if its keyword still equals the search box text. Picking from either list tracks
 * timing and finishes with RESULT_OK; only a pick from the search list updates the stored recents.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.context.ILoginInterface;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.BrandListAdapter;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductBrandActivity extends ProductBaseActivity {

    public BrandListAdapter adapter;
    public EditText searchEdit;
    public ListView brandList;
    public PropertyMember property;
    public FlexboxLayout recentLayout;
    public View recentContainer;


    /**
     * Returns the chosen BrandBean under "result" and the property it was opened for under "tag",
     * so the caller can tell which field to fill.
     */
    private void onBrandItemClick(AdapterView<?> parent, View view, int position, long l) {
        BrandBean brandItem = (BrandBean) adapter.getItem(position);
        saveRecentBrand(brandItem);
        trackCostTime("brand_save_click");
        Intent intent = new Intent();
        intent.putExtra("result", brandItem);
        intent.putExtra("tag", property);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the brand from the view tag set in onCreate; the stored recents are left in their
     * current order.
     */
    private void onRecentBrandClick(View view){
        trackCostTime("brand_save_click");
        Intent intent = new Intent();
        intent.putExtra("result", (BrandBean) view.getTag());
        intent.putExtra("tag", property);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Converts an org.json object to a fastjson one by round-tripping its string form, and returns
     * null for null input.
     */
    public static JSONObject toFastJson(org.json.JSONObject object){
        String objectStr;
        if(object != null && !TextUtils.isEmpty(objectStr = object.toString())){
            return  com.alibaba.fastjson.JSON.parseObject(objectStr);
        }
        return null;
    }


    /**
     * Beans with value 0 are skipped, and entries with the same value are removed first, so each
     * brand appears once with the newest last. For example, stored [A,B,C,D,E] plus C gives
     * [A,B,D,E,C], while plus F drops A and gives [B,C,D,E,F]. The list never grows past five, and
     * nothing is saved without a login interface.
     */
    public final void saveRecentBrand(BrandBean brandBean) {
        if (brandBean == null || brandBean.value == 0) {
            return;
        }
        List<BrandBean> brandBeanList = loadRecentBrands();
        if (brandBeanList == null) {
            brandBeanList = new ArrayList<>();
        }
        // Walks backwards so a removal does not shift indexes not yet visited.
        for (int i = brandBeanList.size() - 1; i >= 0; i--) {
            if (Objects.equals(brandBeanList.get(i).value, brandBean.value)) {
                brandBeanList.remove(i);
            }
        }
        if (brandBeanList.size() > 4) {
            brandBeanList.remove(0);
        }
        brandBeanList.add(brandBean);
        String jsonString = com.alibaba.fastjson.JSON.toJSONString(brandBeanList);
        ILoginInterface loginInterface = AppContext2.getLoginInterface();
        if (loginInterface != null) {
            UserPreferences.forUser(loginInterface.getUserId()).putString("recent_brands", jsonString);
        }
    }

    /**
     * The keyword and language are put into a JSON object, and that object is sent as a string
     * under "request". A null keyword sends nothing. A reply for a keyword no longer in the box
     * is dropped.
     */
    public final void searchBrand(String keyword) {
        if (keyword == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("language", AppKeyHelper.buildAppKey());
        params.put("keyword", keyword);
        com.alibaba.fastjson.JSONObject postParams = new com.alibaba.fastjson.JSONObject();
        postParams.put("request", params.toJSONString());
        //网络请求获取数据
        NetUtil.postStringMaybeCached("mtop.global.merchant.platform.product.brand.search", postParams.toJSONString(),true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, org.json.JSONObject data) {
                // Errors are only reported to the monitor, and the list keeps its current items.
                AppMonitor.Alarm.commitFail("Page_lightAddProduct", "getBrand", errorCode, errorMessage);
            }

            @Override
            public void onResponseSuccess(String api, String v, org.json.JSONObject data) {
                if (keyword.equals(searchEdit.getText().toString())) {
                    updateBrandList(toFastJson(data));
                }
                // Success is recorded even when the reply is dropped as stale.
                AppMonitor.Alarm.commitSuccess("Page_lightAddProduct", "getBrand");
            }

            @Override
            public void onCache(org.json.JSONObject data) {
                if (!keyword.equals(searchEdit.getText().toString())) {
                    return;
                }
                updateBrandList(toFastJson(data));
            }
        });
    }

    /**
     * Recents are stored per user id as a JSON array, oldest first. Returns null when there is no
     * login interface or nothing is stored.
     */
    public final List<BrandBean> loadRecentBrands() {
        List<BrandBean> resultList = null;
        ILoginInterface loginInterface = AppContext2.getLoginInterface();
        if (loginInterface != null) {
            String recentBrands = UserPreferences.forUser(loginInterface.getUserId()).getString("recent_brands", null);
            if (!TextUtils.isEmpty(recentBrands)) {
                resultList = com.alibaba.fastjson.JSON.parseArray(recentBrands, BrandBean.class);
            }
        }
        return resultList;
    }

    /**
     * Uses the window's decor token, so the keyboard closes whichever view holds focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            Window window = getWindow();
            if(window != null){
                imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public String getUTPageName() {
        return this.getPageName();
    }


    /**
     * Expects {"model":{"brandList":[...]}}. A missing or empty brand list returns early, so an
     * empty result leaves the previous items on screen.
     */
    public final void updateBrandList(JSONObject object) {
        if (object == null) return;
        JSONObject model = object.getJSONObject("model");
        if (model != null) {
            com.alibaba.fastjson.JSONArray brandList = model.getJSONArray("brandList");
            if (brandList != null) {
                List<BrandBean> brands = com.alibaba.fastjson.JSONArray.parseArray(brandList.toString(), BrandBean.class);
                if (brands == null || brands.isEmpty()) {
                    return;
                }
               adapter.updateItemList(brands);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_brand);
        setStatusBarTranslucent();
        Intent intent = getIntent();
        property = (PropertyMember) intent.getSerializableExtra("data");
        // Returning here skips all view setup, since the result needs the property.
        if (property == null) {
            finish();
            return;
        }
        recentContainer = findViewById(R.id.vw_recent_container);
        recentLayout = findViewById(R.id.layout_recent_item);
        brandList = findViewById(R.id.brand_list);
        searchEdit = findViewById(R.id.et_search);
        adapter = new BrandListAdapter(this);
        brandList.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                searchBrand(text);
            }
        });
        brandList.setOnItemClickListener((parent, view, position, id) -> onBrandItemClick(parent, view, position, id));

        List<BrandBean> recentBrandList = loadRecentBrands();
        if(recentBrandList != null && !recentBrandList.isEmpty()){
            recentContainer.setVisibility(View.VISIBLE);
            for(BrandBean brandBean : recentBrandList){
                // Inflated without a parent, so the item takes the flexbox's default layout params
                // when addView attaches it.
                View recentItem = LayoutInflater.from(this).inflate(R.layout.brand_recent_item_layout,null);
                TextView recentText = recentItem.findViewById(R.id.tv_content);
                recentText.setText(brandBean.text);
                // The tag carries the bean that onRecentBrandClick reads back.
                recentItem.setTag(brandBean);
                recentItem.setOnClickListener(v -> onRecentBrandClick(v));
                recentLayout.addView(recentItem);
            }
        }else{
            recentContainer.setVisibility(View.GONE);
        }
        // The empty keyword matches the initially empty search box, so this first reply passes the
        // keyword check.
        searchBrand("");
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void setStatusBarTranslucent() {
        // Sets a solid color instead of the base class's translucent behavior.
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    @Override
    public String getPageName() {
        return "Page_brand";
    }

}
