/*
 * Full-screen, translucent activity that previews a list of images passed as JSON in the imageData
 * intent extra. onCreate parses the extra into page items shaped like the pic.picUrl objects
 * PageViewItemLayout reads. If no items result, it shows a toast and closes; otherwise it hands
 * the items and the start index to the pager container. While a page is dragged, the container's
 * translation listener fades the black background, and opening and closing run with no transition
 * animation.
 */
package com.alibaba.triver.image.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

public class SimpleImagePreviewActivity extends AppCompatActivity {
	public JSONArray pageItems;
	public BasicPreviewPagerViewContainer pagerContainer;
	public View backgroundView;
	/**
	 * Static, so it is shared by every instance of this activity; onDestroy resets it to 0.
	 */
	public static int currentIndex = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so the translucent theme is in place when the window is
		// created.
		setTheme(R.style.Theme_Garbero_Translucent);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garbero_basic_pager_layout);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//加载数据
		if (!loadImageData(getIntent())) {
			Toast.makeText(this, "数据读取失败，请重试！", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		initView();
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Expects an object with imgIndex and an imgPath array, and turns each path into an item with
	 * type PIC and pic.picUrl set to the path. Returns true only when at least one item was built;
	 * a parse error clears pageItems, so it returns false.
	 */
	public final boolean loadImageData(Intent intent) {
		if (intent != null) {
			String data = intent.getStringExtra("imageData");
			try {
				JSONObject jsonObj = null;
				if (!TextUtils.isEmpty(data)) {
					jsonObj = JSON.parseObject(data);
				}
				if (jsonObj != null) {
					currentIndex = jsonObj.getIntValue("imgIndex");
					JSONArray paths = jsonObj.getJSONArray("imgPath");
					if (paths != null) {
						JSONObject jsonItem = null;
						pageItems = new JSONArray();
						for (int i = 0; i < paths.size(); i++) {
							jsonItem = new JSONObject();
							String path = paths.getString(i);
							jsonItem.put("type", "PIC");
							JSONObject jsonPic = new JSONObject();
							jsonPic.put("picUrl", path);
							jsonItem.put("pic", jsonPic);
							pageItems.add(i, jsonItem);
						}
					}
				}
			} catch (Exception e) {
				pageItems = null;
				e.printStackTrace();
			}
			if (pageItems != null && pageItems.size() > 0) {
				return true;
			}
		}
		return false;
	}

	public final void initView() {
		pagerContainer = findViewById(R.id.layout_container);
		backgroundView = findViewById(R.id.rate_image_bg);

		pagerContainer.setDefaultHeaderView();

		if (pageItems != null) {
			pagerContainer.setData(currentIndex, pageItems);
		}

		pagerContainer.setTranslationListener(new PageViewItemLayout.TranslationListener() {
			@Override
			public void update(float pTran, float trans) {
				// Turns the alpha from the item layout into the background's alpha byte. For
				// example, 0.5 gives 127, and the 0.1 floor gives 25.
				backgroundView.setBackgroundColor(Color.argb((int)(pTran * 255), 0, 0, 0));

			}

			@Override
			public void restore() {
				backgroundView.setBackgroundColor(Color.argb(255, 0, 0, 0));
			}

			@Override
			public void begin() {

			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes straight to finish so the close runs without animation.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != pageItems) {
			pageItems.clear();
			pageItems = null;
		}
		if (null != pagerContainer) {
			pagerContainer.removeAllViews();
			pagerContainer.destroy();
		}
		currentIndex = 0;
	}
}
