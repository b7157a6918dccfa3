/*
 * Finds a product category by keyword. Each change to the search box whose trimmed text is
 * non-empty sends a request, and the parsed results replace the list shown through
 * SearchCategoryListAdapter. The intent extras read in initDatas (disable_scene, level, page_from,
 * tab_name) shape the parameters of every request. A cached or live response is dropped when the
 * box no longer holds the keyword it was requested for, so a late reply cannot overwrite newer
 * results. Tapping an enabled category returns it as "resultCategory" with RESULT_OK; tapping a
 * disabled one shows its HTML tip and leaves the page open.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.DensityUtil;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.addproduct.adapter.SearchCategoryListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加产品：根据关键字搜索分类
 */
public class SearchCategoryActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * 顶部标题引导区域
     */
    public RelativeLayout titleBarLayout;
    /**
     * 回退按钮
     */
    public TextView backButton;

    /**
     * 搜索关键字输入框
     */
    public EditText searchInput;
    /**
     * 分类列表视图
     */
    public RecyclerView recyclerView;
    /**
     * 分类列表适配器
     */
    public SearchCategoryListAdapter categoryAdapter;
    /**
     * 要显示的分类列表
     */
    public List<Category> categories = new ArrayList<>();


    /**
     * 其它页传过来的禁用规则
     */
    public boolean disableScene;
    /**
     * 指定所选取叶子分类的等级
     */
    public int categoryLevel;


    //本页面UT参数
    public String pageFrom;//入口页面来源
    public String tabName;//tab名字

    /**
     * initDatas creates categoryAdapter after initViews, and showCategories depends on that
     * adapter existing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);
        //沉浸状态栏
        setStatusBarTranslucent();
        initViews();
        initDatas();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleBarLayout = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);

        //适配沉浸状态栏-设置TitleBar的高度
        //扩大titlebar, 加入状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int barHeight = DensityUtil.getStatusBarHeight(this);
            // On KitKat and later the title bar is fixed at 54dp and pushed down by the status bar
            // height, so it sits below the translucent status bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 54));
            layoutParams.topMargin = barHeight;
            titleBarLayout.setLayoutParams(layoutParams);
        } else {
            titleBarLayout.setPadding(0, 0, 0, 0);
        }

        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field and trimmed. Clearing the box sends no request,
                // so the previous results stay on screen.
                String keyword = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    requestSearchCategory(keyword);
                }
            }
        });
    }




    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    /**
     * 显示分类列表
     */
    public final void showCategories(List<Category> searchCategories) {
        // The list is changed in place because the adapter holds this same list object. A null or
        // empty result empties the displayed list.
        categories.clear();

        if (searchCategories != null && !searchCategories.isEmpty()) {
            categories.addAll(searchCategories);
        }

        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 点击分类项回调
     */
    private void onCategoryClicked(Category category) {
        //如果该分类是禁用的, 提示禁用文案
        if (category.disabled) {
            if(!TextUtils.isEmpty(category.disabledTip)){
                //拒绝文案用Html代码解析了，返回的信息应该是富文本
                new CommonAlertDialog.Builder().setContentText(Html.fromHtml(category.disabledTip)).setConfirmText(getString(R.string.lazada_me_ok)).build(SearchCategoryActivity.this).show();
            }

            return;
        }


        //将最终选择的分类信息返回到上一个页面
        Intent intent = new Intent();
        // This putExtra overload requires Category to be Parcelable or Serializable.
        intent.putExtra("resultCategory", category);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化页面数据源
     */
    public final void initDatas() {

        // Missing extras default to false and -1; a level of -1 means no level parameter is sent.
        disableScene = getIntent().getBooleanExtra("disable_scene", false);
        //指定所选取叶子分类的等级
        categoryLevel = getIntent().getIntExtra("level", -1);
        //本页面UT参数提取
        pageFrom = getIntent().getStringExtra("page_from");//入口页面来源
        tabName = getIntent().getStringExtra("tab_name");//tab名字


        // The adapter wraps the categories field itself, which is why showCategories mutates that
        // list rather than replacing it.
        categoryAdapter = new SearchCategoryListAdapter(SearchCategoryActivity.this, categories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickListener(this::onCategoryClicked);
    }

    /**
     * 根据关键字搜索分类【接口】
     */
    public void requestSearchCategory(String keyword) {
        //填充参数
        JSONObject param = new JSONObject();
        param.put("keyword", keyword);
        param.put("optType", "categorySearchAsyncOpt");
        // "restricted" is sent only when disable_scene is false or absent.
        if (!disableScene) {
            param.put("scene", "restricted");
        }
        // Only positive levels are sent, so the default of -1 leaves the search unfiltered by
        // level.
        if (categoryLevel > 0) {
            param.put("level", categoryLevel);
        }
        //本页面UT参数【pageFrom\tabName】
        if (!TextUtils.isEmpty(pageFrom)) {
            param.put("pageFrom", pageFrom);
        }
        if (!TextUtils.isEmpty(tabName)) {
            param.put("tab", tabName);
        }

        //接口请求
        NetUtil.postStringMaybeCached("mtop.lazada.merchant.mobile.product.publish.async", param.toJSONString(), true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String seq, String api, org.json.JSONObject data) {
                // Drops replies for outdated keywords. For example, a reply for "sho" is ignored
                // once the box holds "shoe".
                if (!keyword.equals(searchInput.getText().toString().trim())) {
                    return;
                }
                List<Category> searchCategories = CategoryParser.parseSearchCategories(data);
                showCategories(searchCategories);
            }

            @Override
            public void onCache(org.json.JSONObject data) {
                // Cached data gets the same keyword check, so cached and live results for the
                // current keyword can both update the list in turn.
                if (!keyword.equals(searchInput.getText().toString().trim())) {
                    return;
                }
                List<Category> cacheCategories = CategoryParser.parseSearchCategories(data);
                showCategories(cacheCategories);
            }

            @Override
            public void onResponseError(String seq, String api, org.json.JSONObject data) {
                //请求错误不处理
            }
        });
    }


}
