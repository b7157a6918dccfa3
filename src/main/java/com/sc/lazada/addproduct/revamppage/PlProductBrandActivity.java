/*
 * Lets the user pick a brand for the product property passed in the intent extra "data", either by
 * searching or by tapping a recently used brand. Each edit of the search field calls
 * requestBrands, whose cached and network callbacks feed onBrandsLoaded only while their keyword
 * is still the latest one. Choosing a list item goes through onBrandItemClick, which may update
 * the per-country recent-brands string in ImSettingStore before returning. Both the list and the
 * recent-brand chips return the chosen BrandBean as "result" and the property as "tag", then
 * finish.
 */
package com.sc.lazada.addproduct.revamppage;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.BrandListAdapter;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;

import prefs.ImSettingStore;
import common.middleware.core.base.kit.host.config.CountryConfig;
import shared.res.generated.app.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product brand.
 *
 */
public class PlProductBrandActivity extends AbsBaseActivity {
    /**
     * API name sent with every brand search; OPT_TYPE below goes in the same request as its
     * "optType" parameter.
     */
    public static final String PUBLISH_API = "mtop.daraz.merchant.product.publish.async";
    public static final String OPT_TYPE = "searchBrandAsyncOpt";

    private EditText searchInput;
    private ListView brandList;
    private BrandListAdapter brandAdapter;
    private FlexboxLayout recentLayout;

    /**
     * Returned unchanged as the "tag" extra so the caller can tell which property the chosen brand
     * belongs to.
     */
    private ProductPropertyMember productProperty;

    /**
     * Latest keyword sent. Callbacks compare against it so that late replies for older text are
     * dropped: after typing "ni" then "nik", a reply for "ni" arriving afterwards is ignored.
     */
    private String currentKeyword;

    /**
     * Records the keyword as current, wraps it as {"query": keyword} under "jsonBody", adds the
     * optType, and posts. Cached and network results can both reach onBrandsLoaded for the same
     * keyword, the later one replacing the earlier.
     */
    private void requestBrands(String keyword) {
        currentKeyword = keyword;
        Map<String, String> params = new HashMap<>(1);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("query", keyword);

        params.put("jsonBody", jsonObject.toJSONString());
        params.put("optType", OPT_TYPE);
        NetUtil.postMtopMaybeCached(PUBLISH_API, params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject data) {
                // Failures are only reported to monitoring; the list keeps whatever it showed
                // before.
                AppMonitor.Alarm.commitFail("product_listing", "request_brand", errorCode, errorMessage);

            }

            @Override
            public void onResponseSuccess(String mtopApi, String version, JSONObject response) {
                if (TextUtils.equals(keyword, currentKeyword)) {
                    onBrandsLoaded(response);
                }
                // Counted as a success even when the response was discarded as stale.
                AppMonitor.Alarm.commitSuccess("product_listing", "request_brand");
            }

            @Override
            public void onCache(JSONObject response) {
                if (TextUtils.equals(keyword, currentKeyword)) {
                    onBrandsLoaded(response);
                }
            }
        });
    }

    /**
     * Parses each element of the "data" array into a BrandBean, keeps only those not marked
     * createOption, and hands the new list to the adapter.
     */
    private void onBrandsLoaded(JSONObject responseData) {
        JSONArray jsonArray = responseData.optJSONArray("data");

        ArrayList<BrandBean> brandItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BrandBean brandItem = JSON.parseObject(jsonArray.optString(i), BrandBean.class);
            // The list and the recent-brand string both work with id, so it is copied from the
            // server's value field.
            brandItem.id = brandItem.value;
            if (!brandItem.createOption) {
                brandItems.add(brandItem);
            }
        }
        brandAdapter.updateItemList(brandItems);
    }

    private void onBrandItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrandBean brandBean = (BrandBean) brandAdapter.getItem(position);

        // Stored under "addProduct" plus the country code, so each country keeps its own list,
        // e.g. "Nike_12,Acme_7" as comma-separated name_id pairs.
        String recentSearch = ImSettingStore.getString("addProduct" + CountryConfig.getCountryCode(), "brand");
        String[] recentArr = recentSearch.split(",");
        // Stays true only when the chosen brand should be added; set false when its id is already
        // stored or it is the no-brand entry 39704.
        boolean hasElement = true;
        if (recentArr != null && recentArr.length > 0) {
            for (String item : recentArr) {
                String[] items = item.split("_");
                // An entry that does not split into exactly two parts is never matched, e.g. a
                // brand name that itself contains "_".
                if (items.length == 2) {
                    try {
                        // Entries with an unparsable id are ignored rather than failing the click.
                        long id_brand = Long.parseLong(items[1]);
                        if (brandBean.id == id_brand || brandBean.id == 39704) {
                            hasElement = false;
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
        if (hasElement) {
            // newest first, followed by at most four earlier entries
            String recentBrands = brandBean.text + "_" + brandBean.id;
            // Keeps at most four earlier entries. With stored "A_1,B_2,C_3,D_4,E_5", picking F
            // with id 6 writes "F_6,A_1,B_2,C_3,D_4".
            int count = recentArr.length <= 4 ? recentArr.length : 4;
            for (int i = 0; i < count; i++) {
                recentBrands = recentBrands + "," + recentArr[i];
            }
            ImSettingStore.putString("addProduct" + CountryConfig.getCountryCode(), "brand", recentBrands);
        }
        // The result is returned whether or not the recent list changed.
        Intent data = new Intent();
        data.putExtra("result", brandBean);
        data.putExtra("tag", productProperty);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.Layout2.activity_pl_product_brand);
        // The activity is closed when no property was passed.
        productProperty = (ProductPropertyMember) getIntent().getSerializableExtra("data");
        if (productProperty == null) {
            finish();
        }

        setStatusBarTranslucent();
        brandList = (ListView) findViewById(AppResources.Id.brand_list);
        searchInput = (EditText) findViewById(AppResources.Id.et_search);

        brandAdapter = new BrandListAdapter(this);
        brandList.setAdapter(brandAdapter);


        // No-brand entry, shown first, with id and value both 39704; the recent-brand logic checks
        // this id to leave it out.
        BrandBean noBrand = new BrandBean();
        noBrand.createOption = false;
        noBrand.id = 39704;
        noBrand.value = 39704;
        noBrand.text = getResources().getString(AppResources.StringRes2.lazada_light_publish_no_brand);
        brandAdapter.addItem(noBrand);

        // Every edit sends a request, including one for the empty string when the field is
        // cleared.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                requestBrands(keyword);
            }
        });

        brandList.setOnItemClickListener((parent, view, position, id) -> onBrandItemClick(parent, view, position, id));

        recentLayout = (FlexboxLayout) findViewById(AppResources.Id.layout_recent_item);
        // Rebuilds the recent-brand chips from the same per-country string that onBrandItemClick
        // writes.
        String recentBrandStr = ImSettingStore.getString("addProduct" + CountryConfig.getCountryCode(), "brand");
        if (!TextUtils.isEmpty(recentBrandStr)) {
            findViewById(AppResources.Id.brand_recent_divider).setVisibility(View.VISIBLE);
            String[] recentArr = recentBrandStr.split(",");
            if (recentArr != null && recentArr.length > 0) {
                ((View) recentLayout.getParent()).setVisibility(View.VISIBLE);
                // Chips appear in stored order, newest first.
                for (String item : recentArr) {
                    String[] items = item.split("_");
                    if (items.length == 2) {
                        BrandBean brandBean = new BrandBean();
                        brandBean.text = items[0];
                        try {
                            brandBean.id = Long.parseLong(items[1]);
                            // The no-brand id and malformed ids produce no chip.
                            if (brandBean.id == 39704) {
                                continue;
                            }
                        } catch (NumberFormatException ignore) {
                            continue;
                        }

                        // Each chip carries a BrandBean holding only the stored text and id,
                        // attached as the view's tag.
                        View brandItemView = LayoutInflater.from(this).inflate(AppResources.Layout2.item_variation_selected_button, null);
                        TextView tv_variation = (TextView) brandItemView.findViewById(AppResources.Id.tv_content);
                        tv_variation.setText(brandBean.text);
                        brandItemView.setTag(brandBean);
                        recentLayout.addView(brandItemView);

                        // Returns the same extras as a list click but leaves the recent-brand
                        // order unchanged.
                        brandItemView.setOnClickListener(v -> {
                            BrandBean brandBean1 = (BrandBean) v.getTag();

                            Intent data = new Intent();
                            data.putExtra("result", brandBean1);
                            data.putExtra("tag", productProperty);
                            setResult(RESULT_OK, data);
                            finish();
                        });
                    }
                }
            } else {
                findViewById(AppResources.Id.brand_recent_divider).setVisibility(View.GONE);
                ((View) recentLayout.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the decor view's window token so the keyboard is dismissed whichever view holds focus;
     * does nothing when the service or window is unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            Window window = getWindow();
            if (window != null) {
                imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open once this screen is paused or left.
        hideKeyboard();
    }
}
