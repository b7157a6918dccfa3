/*
 * Sets up the shared tab-list screen from intent extras alone: the request parameters, default
 * tab, title and analytics page name all come from the launching intent. initData fills the fields
 * before the parent's onCreate runs, so the anonymous presenter built in createPresenter can read
 * them when it asks a fixed API for data. Load more is turned off for the page as a whole and for
 * every tab.
 */
package com.global.seller.center.dx.container.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.presenter.DXBaseTabListPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DXCCommonActivity extends DXCTabListActivity {

    public String bizType;

    public String name;

    public String tab;

    public String title;

    public JSONObject args;

    public String spm;

    public String pageName;

    @Override
    public DXBaseTabListPresenter createPresenter(Context context) {
        return new DXBaseTabListPresenter(context, mContainerEngine) {

            @Override
            public String getDefaultQuery() {
                return tab;
            }

            @Override
            public Map<String, String> getRequestParams(int position) {
                // A new map is built for each request. bizType and name are put in even when null,
                // but args is sent only when initData parsed at least one query parameter.
                Map<String, String> params = new HashMap<>();
                params.put("bizType", bizType);
                params.put("name", name);
                if (args != null) {
                    params.put("args", args.toJSONString());
                }
                return params;
            }

            @Override
            public String getApiName() {
                return "mtop.global.merchant.platform.order.query";
            }
        };
    }

    @Override
    public String getUTPageName() {
        return pageName;
    }

    public final void initData() {
        if (getIntent() != null) {
            bizType = getIntent().getStringExtra("bizType");
            name = getIntent().getStringExtra("name");
            title = getIntent().getStringExtra("title");
            tab = getIntent().getStringExtra("tab");
            spm = getIntent().getStringExtra("spm");
            pageName = getIntent().getStringExtra("pageName");
            String tempArgs = getIntent().getStringExtra("args");
            if (!TextUtils.isEmpty(tempArgs)) {
                String jsonString = tempArgs;
                // The extra is a query string that may lack its leading '?'. Adding it lets
                // Uri.parse read the whole string as a query, so "a=1&b=2" becomes "?a=1&b=2" and
                // gives {"a":"1","b":"2"}. A key that repeats keeps only its first value.
                if (!jsonString.startsWith("?")) {
                    jsonString = "?" + tempArgs;
                }
                Uri uri = Uri.parse(jsonString);
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && keys.size() > 0) {
                    args = new JSONObject();
                    for (String key : keys) {
                        args.put(key, uri.getQueryParameter(key));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This call must come before super.onCreate, which creates the presenter and loads the
        // first page from these fields. The title is set after it because the title bar can only
        // be found once the parent has set the content view.
        initData();
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(title);
    }

    @Override
    public int getPageMessageType() {
        // The parent's onEvent checks each LocalMessage type against this value, so only messages
        // of this type act on this page.
        return 10;
    }

    @Override
    public boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public boolean isEnableLoadMoreWithTabIndex(int index) {
        return false;
    }
}
