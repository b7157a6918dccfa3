/*
 * Screen for editing out-of-stock alert settings: it loads data through StockAlertViewModel, shows
 * one row per SKU in a RecyclerView, and saves the edits. onCreate wires the views, gives the
 * ViewModel the API name and parameters from the Intent, registers four LiveData observers and
 * only then starts the fetch. The two option labels switch the ViewModel's edit mode, and the
 * edit-mode observer then flips the adapter between one row per SKU and a single summary row. A
 * loading indicator is shown before the fetch and before a submit, and it is hidden by the
 * page-data and submit-result observers.
 */
package com.global.seller.center.products.stockalert;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class StockAlertActivity extends AbsBaseActivity implements View.OnClickListener {

    public View radioGroupLayout;
    public TextView variantLevelView;
    public TextView allVariantView;
    public TextView saveView;
    public RecyclerView alertSettingsList;

    public StockAlertViewModel viewModel;
    public StockAlertAdapter alertAdapter;

    /**
     * On a finger lift outside the focused EditText, focus is cleared. KeyboardUtils.d is then
     * called only if the lift also missed every other EditText, so moving from one field to
     * another does not reach that call.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View editText = getCurrentFocus();
            if (editText instanceof EditText) {
                Rect outRect = new Rect();
                editText.getGlobalVisibleRect(outRect);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Both rectangles come from getGlobalVisibleRect and are tested against the same
                // event coordinates, so a lift inside the focused field changes nothing.
                if (!outRect.contains(x, y)) {
                    editText.clearFocus();
                    boolean shouldHide = true;
                    View root = editText.getRootView();
                    // Searches the whole view tree for touchable EditTexts so that a lift on any
                    // other input field sets shouldHide to false.
                    for (View touchable : root.getTouchables()) {
                        if (touchable instanceof EditText) {
                            Rect outRect2 = new Rect();
                            touchable.getGlobalVisibleRect(outRect2);
                            if (outRect2.contains(x, y)) {
                                shouldHide = false;
                                break;
                            }
                        }
                    }
                    if (shouldHide) {
                        KeyboardUtils.d(editText);
                    }
                }
            }
        }
        // The event is always passed on, so handling focus here never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // The per-variant choice disables edit mode, and the edit-mode observer then shows one row
        // per SKU; submit state is recomputed because the rows being edited change.
        if (v.getId() == R.id.tv_variant_level) {
            variantLevelView.setSelected(true);
            allVariantView.setSelected(false);
            viewModel.disableEditMode();
            viewModel.updateSubmitState();
        } else if (v.getId() == R.id.tv_all_variant) {
            variantLevelView.setSelected(false);
            allVariantView.setSelected(true);
            viewModel.enableEditMode();
            viewModel.updateSubmitState();
        } else if (v.getId() == R.id.tv_save) {
            showLazLoading();
            viewModel.submitStockAlert();
        }
    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_alert);

		setStatusBarTranslucent();

		radioGroupLayout = findViewById(R.id.ly_radio_group);
		variantLevelView = findViewById(R.id.tv_variant_level);
		allVariantView = findViewById(R.id.tv_all_variant);
		saveView = findViewById(R.id.tv_save);
		alertSettingsList = findViewById(R.id.rv_alert_settings);

		variantLevelView.setOnClickListener(this);
		allVariantView.setOnClickListener(this);
		saveView.setOnClickListener(this);

		// The ViewModel must exist before the adapter, because the adapter's constructor reads the
		// summary config from it.
		viewModel = ViewModelProviders.of(this).get(StockAlertViewModel.class);

		alertAdapter = new StockAlertAdapter(viewModel);

		alertSettingsList.setAdapter(alertAdapter);

		// The API name and parameters must be set before fetchStockAlertData runs at the end of
		// onCreate.
		Intent intent = getIntent();
		if (intent != null) {
			String api = intent.getStringExtra("mtopApi");
			String param = intent.getStringExtra("mtopParams");
			viewModel.setApiAndRequest(api, param);
		}

		// Expects a response shaped as value.sku, an array of SKU objects; if either key is
		// missing, nothing is rendered.
		viewModel.getPageData().observe(this, new Observer<JSONObject>() {
			@Override
			public void onChanged(JSONObject jsonObject) {
				// Hidden before the key checks, so the indicator also goes away when the response
				// has no SKU data.
				hideLazLoading();

				if (!jsonObject.containsKey("value")) {
					return;
				}
				JSONObject value = jsonObject.getJSONObject("value");
				if (!value.containsKey("sku")) {
					return;
				}

				JSONArray skuList = value.getJSONArray("sku");

				// The option labels are shown only when there is more than one SKU; for example, 3
				// SKUs show the labels, preselect the per-variant choice and give 3 rows, while 1
				// SKU hides the labels and gives 1 row.
				if (skuList.size() > 1) {
					variantLevelView.setSelected(true);
					radioGroupLayout.setVisibility(View.VISIBLE);
				} else {
					radioGroupLayout.setVisibility(View.GONE);
				}

				List<JSONObject> alertItems = new ArrayList<>();
				for (int i = 0; i < skuList.size(); i++) {
					alertItems.add(skuList.getJSONObject(i));
				}
				alertAdapter.setData(alertItems);
			}
		});
		// Save is enabled only while the ViewModel reports that the current edits can be
		// submitted.
		viewModel.getCanSubmitLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				saveView.setEnabled(aBoolean);
			}
		});
		// True means summary mode with a single row for all variants; false means one row per SKU.
		viewModel.getEditModeLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				if (aBoolean) {
					alertAdapter.enableSummaryMode();
				} else {
					alertAdapter.disableSummaryMode();
				}
			}
		});
		// On success the screen shows a toast and closes; on failure it stays open with the edits
		// kept so the user can retry.
		viewModel.getSubmitSuccessLive().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				hideLazLoading();
				if (aBoolean) {
					ToastUtils2.showShortSuccessToast(
							StockAlertActivity.this,
							getString(R.string.global_products_setstockalert_savesuccess));
					finish();
				} else {
					ToastUtils2.showLongFailToast(StockAlertActivity.this, getString(R.string.global_products_operation_failed));
				}
			}
		});

		// Fetched last, so every observer is already registered when the first result arrives.
		showLazLoading();
		viewModel.fetchStockAlertData();
	}
}
