/*
 * Shows a home-page row of product figures: plugin data supplies one entry per figure with a code,
 * link and title, and a later network call fills in each entry's value by matching codes.
 * setPluginData builds widgetDataList and stores the API name, loadData then starts the request,
 * and each step redraws the row through rebuildItemViews, which lays out one equally wide item per
 * entry. The list and the container are shared state, so onCreateView must have bound the
 * container before any rebuild runs. Tapping the row opens the product list, and tapping the add
 * area opens the add-product page; each tap also logs a click.
 */
package com.global.seller.center.home.product;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.base.SsuWidgetDataEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.product.model.SsuHomeProductEntity;
import com.global.seller.center.home.widgets.home_order.SsuOrderValueItem;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import sellerapp.shared.lib.common.home.R;
import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuProductWidget extends DynamicWidget {
	private static final String API_NAME = "mtop.daraz.merchant.homepage.plugin.product.data";

	/**
	 * Filled by setPluginData; entries keep their code, link and title from the plugin, and their
	 * value is overwritten by each successful response.
	 */
	private List<SsuWidgetDataEntity> widgetDataList;

	private LinearLayout containerLayout;
	private View addLayout;

	private static final String PENDING_APPROVAL = "pendingApproval";
	private static final String ONLINE = "online";
	private static final String OUT_OF_STOCK = "outOfStock";
	private static final String REJECTED = "rejected";

	/**
	 * Set from the plugin's api section; stays null until a plugin with an api arrives, which
	 * keeps loadData from sending any request.
	 */
	private String apiName;

	public SsuProductWidget(Context context, WidgetClickListener listener) {
		this(context, SsuProductWidget.class.getSimpleName(), listener);
	}

	public SsuProductWidget(Context context, String logTag, WidgetClickListener listener) {
		super(context, logTag, listener);
	}

	@Override
	public boolean loadData(boolean ignoreCache) {
		if (TextUtils.isEmpty(apiName)) {
			return false;
		}
		fetchProductData(apiName);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		AppLogger.d("dynamic_fw", logTag, "onCreateView()");
		rootView = inflater.inflate(R.layout.ssu_home_product_layout, container, false);
		// containerLayout is assigned here, and rebuildItemViews depends on it, so this must run
		// before setPluginData or a response triggers a rebuild.
		bindViews(rootView);
		super.onCreateView(inflater, container);
		return rootView;
	}

	private void bindViews(View mRootView) {
		containerLayout = mRootView.findViewById(R.id.ssu_product_item_container);
		addLayout = mRootView.findViewById(R.id.ssu_home_product_add_layout);
		// The add area has its own click, separate from the whole widget's click set below, and
		// logs its own click event.
		addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
						.path("/lightpublish/addproduct"))
						.start();
				TrackUtil.trackClick("Page_homepage", "AddProduct");
			}
		});
		mRootView.setOnClickListener(v -> {
			Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
					.path("products/home"))
					.start();
			TrackUtil.trackClick("Page_homepage", "productList");
		});
	}

	private void fetchProductData(String apiName) {
		if (TextUtils.isEmpty(apiName)) {
			return;
		}
		// The request carries an empty parameter map; the listener updates the existing entities
		// in place rather than replacing the list.
		NetUtil.postDefaultMap(apiName, new HashMap<>(), new AbsMtopListener() {
			@Override
			public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
				// Called before the data checks so the loading state ends even when the response
				// has no usable data; the error callback does the same.
				onLoadFinished();
				// Returns without redrawing when data, model or model.data is missing, so the
				// items keep the values they already had.
				if (data == null || data.isNull("model")
						|| data.optJSONObject("model").isNull("data")) {
					return;
				}
				JSONArray array = data.optJSONObject("model").optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject entry = array.optJSONObject(i);
					if (entry == null) {
						continue;
					}
					// fill in the value of the entry whose code matches
					for (int j = 0; j < widgetDataList.size(); j++) {
						SsuWidgetDataEntity entity = widgetDataList.get(j);
						// Only the first entity with an equal code is updated. A response entry
						// whose code matches none is ignored, and an entity absent from the
						// response keeps its old value. For example, with entities coded a and b
						// and a response holding only a with value 5, a shows 5 and b is
						// unchanged. A missing code in the response reads as an empty string.
						if (!TextUtils.equals(entity.code, entry.optString("code"))) {
							continue;
						}
						entity.value = entry.optString("value");
						break;
					}
				}
				// Rebuilds every item view from scratch instead of updating the existing ones.
				rebuildItemViews();
			}

			@Override
			public void onResponseError(String retCode, String retMsg, JSONObject data) {
				onLoadFinished();
			}
		});
	}

	private void bindEntity(SsuHomeProductEntity entity) {
	}

	// shows the value and caches it per user; falls back to the cached value when empty or "-"
	private void bindCachedText(TextView textView, String key, String defaultData, boolean isBold) {
		// The cache lives in preferences kept per user id under the given key. With no cached
		// text, the view keeps whatever it already showed. When isBold is true, the text is
		// colored red in both branches.
		if (TextUtils.isEmpty(defaultData) || "-".equals(defaultData)) {
			String cached = PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).getString(key, "");
			if (!TextUtils.isEmpty(cached)) {
				textView.setText(cached);
				if (isBold) {
					textView.setTextColor(Color.RED);
				}
			}
		} else {
			textView.setText(defaultData);
			if (isBold) {
				textView.setTextColor(Color.RED);
			}
			// Only a real value is written back, so an empty or dash value never overwrites a
			// stored one.
			PreferenceUtil.forUser(LoginModule.getInstance().getUserId()).putString(key, defaultData);
		}
	}

	@Override
	public void setPluginData(SsuPluginEntity pluginEntry) {
		if (pluginEntry == null) {
			return;
		}
		String data = pluginEntry.data;
		try {
			// A fresh list replaces the old one before parsing, so if parsing throws partway, the
			// entries read before the failure stay and the later ones are dropped.
			widgetDataList = new ArrayList<>();
			com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(data);
			for (int i = 0; i < jsonArray.size(); i++) {
				com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
				SsuWidgetDataEntity entity = new SsuWidgetDataEntity();
				entity.code = jsonObject.getString("code");
				entity.linkUrl = jsonObject.getString("linkUrl");
				entity.title = jsonObject.getString("title");
				widgetDataList.add(entity);
			}
		} catch (Exception e) {
			AppLogger.d("dynamic_fw", logTag, "setPluginData() failed to parse plugin data: " + e);
		}
		// Runs even after a parse failure; with an empty list it returns early and leaves the
		// previous item views on screen.
		rebuildItemViews();
		SsuPluginEntity.Api api = pluginEntry.api;
		if (api == null) {
			return;
		}
		// Without an api section, apiName stays as it was, so loadData keeps whatever endpoint an
		// earlier plugin set.
		this.apiName = api.name;
	}

	private void rebuildItemViews() {
		// An empty or missing list leaves the container untouched rather than clearing it.
		if (widgetDataList == null || widgetDataList.isEmpty()) {
			return;
		}
		containerLayout.removeAllViews();
		for (int i = 0; i < widgetDataList.size(); i++) {
			final SsuWidgetDataEntity data = widgetDataList.get(i);
			SsuOrderValueItem item = new SsuOrderValueItem(context);
			item.setData(data);
			// Width 0 with weight 1 splits the row equally, so three entries each take a third of
			// the width.
			item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			containerLayout.addView(item);
			// The separator is hidden only on the last item, so three entries show two separators.
			if (i == widgetDataList.size() - 1) {
				item.hideSeperate();
			}
		}
	}
}
