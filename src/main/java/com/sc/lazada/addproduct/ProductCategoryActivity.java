/*
 * Lets the user choose a product category by walking down a category tree, then returns the chosen
 * Category to the caller as "resultCategory" together with an "isSuggestCategory" flag. onCreate
 * reads the launch options from the intent, adds a root tab tagged "1" and requests that level's
 * children. Picking a non-leaf item adds a breadcrumb tab and shows that level's list, taken from
 * categoryCache or fetched. Picking a leaf, or reaching the depth limit, ends the activity.
 * currentCategoryId, categories and the adapter together describe the level on screen, and
 * searchStates keeps each level's search text and filtered list so that going back to a tab brings
 * them back.
 */
package com.sc.lazada.addproduct;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.AbstractMap;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.impl.SoftKeyBoardListener;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.sc.lazada.addproduct.adapter.CategoryListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.view.CategoryLayout;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;



import net.bravavo.CategoryListParser;

import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCategoryActivity extends ProductBaseActivity implements View.OnClickListener {
    public CategoryListAdapter categoryAdapter;
    /**
     * The list now on screen, in adapter order; onCategoryItemClick indexes into it after removing
     * the header offset.
     */
    public List<Category> categories;
    /**
     * Refilled by bindLayoutData from the suggestion response; isRecommendedCategory compares
     * chosen categories against it.
     */
    public List<Category> recommendCategories = new ArrayList<>();
    /**
     * Cleared and refilled by bindLayoutData each time the recent-category response or its cached
     * copy arrives.
     */
    public List<Category> recentCategories = new ArrayList<>();
    /**
     * Id of the level on screen; it is also the tag of that level's tab and the key into
     * categoryCache and searchStates.
     */
    public String currentCategoryId;
    public EditText searchEdit;
    public CategoryLayout recommendLayout;
    public CategoryLayout recentLayout;

    public HorizontalScrollView tabScrollView;
    public LinearLayout tabContainer;
    public ListView categoryListView;
    /**
     * Bound to the main looper, so the delayed filter runs on the UI thread where the adapter and
     * views may be touched.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by the search box's TextWatcher; it reads the box text when it runs, not when it was
     * posted.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            filterCategories(searchEdit.getText().toString());
        }
    };

    /**
     * Unfiltered child list per category id as returned by the server; filtering always starts
     * from this copy, never from the filtered list.
     */
    public HashMap<String, ArrayList<Category>> categoryCache = new HashMap<>();
    /**
     * Per category id, the search text paired with the list that was shown, written when the user
     * leaves a level and read when a tab is selected again.
     */
    public HashMap<String, AbstractMap.SimpleEntry<String, List<Category>>> searchStates = new HashMap<>();

    // 搜索模式 0：输入框隐藏，1：直接查询，2：跳转页查询
    public int searchMode;

    // 品类层级，-1 为不限制层级
    public int level;

    // 页面来源
    public String pageFrom;

    // tab 名称
    public String tabName;

    // 品类词输入框内容
    public String categoryInput;

    // 是否隐藏推荐品类
    public boolean hideRecommend;

    // 是否影藏最近使用
    public boolean hideHistory;

    // 是否关闭场景
    public boolean disableScene;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        setStatusBarTranslucent();

        tabScrollView = findViewById(R.id.sv_category);
        tabContainer = findViewById(R.id.tab_category);
        categoryListView = findViewById(R.id.category_list);
        searchEdit = findViewById(R.id.category_search_edt);
        categoryInput = getIntent().getStringExtra("category_input");

        // Without extras the search box opens a separate search page (mode 2) and level -1 places
        // no depth limit.
        searchMode = getIntent().getIntExtra("search_mode", 2);
        level = getIntent().getIntExtra("level", -1);
        pageFrom = getIntent().getStringExtra("page_from");
        tabName = getIntent().getStringExtra("tab_name");
        hideRecommend = getIntent().getBooleanExtra("hide_recommend", false);
        hideHistory = getIntent().getBooleanExtra("hide_history", false);
        disableScene = getIntent().getBooleanExtra("disable_scene", false);

        // 创建第一个tab
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_category_tab_layout, null);
        tabContainer.addView(tabView);
        tabView.setTag("1"); // 根目录
        tabView.setSelected(true);
        // The root tab has no tv_tab_category text set here, but selectTab still finds that view
        // in it to toggle selection.
        tabView.setOnClickListener(this::onInitialTabClick);

        categoryAdapter = new CategoryListAdapter(this);
        categoryListView.setAdapter(categoryAdapter);
        // The header is added only when at least one of the two sections is shown; the same flag
        // tells the click handler whether list positions are shifted by one.
        boolean hasHeader = !hideHistory || !hideRecommend;
        if (hasHeader) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.product_category_header_layout, null);
            categoryListView.addHeaderView(headerView);

        }
        categoryListView.setOnItemClickListener((adapterView, view, position, l) -> ProductCategoryActivity.this.onCategoryItemClick(hasHeader, adapterView, view, position, l));

        // With level 1 only the root list can be picked from, so the breadcrumb row has nothing to
        // show.
        if (level == 1) {
            tabScrollView.setVisibility(View.GONE);
        } else {
            tabScrollView.setVisibility(View.VISIBLE);
        }

        // The root id "1" matches the first tab's tag, so the response is cached under the key
        // that tab uses.
        getCategoryList("1");

        initSearchBar();
        initCategoryLayouts();
    }

    /**
     * Mode 0 hides the box and returns before any listener is attached. Mode 2 makes the box
     * unfocusable so a tap reaches onClick and opens the search page. Mode 1 keeps it editable and
     * filters the current level as the user types.
     */
    public final void initSearchBar() {
        if (searchMode == 0) {
            searchEdit.setVisibility(View.GONE);
            return;
        } else {
            searchEdit.setVisibility(View.VISIBLE);
            if (searchMode == 2) {
                searchEdit.setFocusable(false);
                searchEdit.setOnClickListener(this);
            }
        }
        // 监听软键盘
        SoftKeyBoardListener.addListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardHide(int height) {
                // The hide handler subtracts the same height that keyBoardShow added, so the
                // bottom padding returns to its starting value after each show and hide pair.
                categoryListView.setPadding(categoryListView.getPaddingLeft(), categoryListView.getPaddingTop(),
                        categoryListView.getPaddingRight(), categoryListView.getPaddingBottom() - height);
            }

            @Override
            public void keyBoardShow(int height) {
                categoryListView.setPadding(categoryListView.getPaddingLeft(), categoryListView.getPaddingTop(),
                        categoryListView.getPaddingRight(), categoryListView.getPaddingBottom() + height);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending run before reposting debounces typing: filtering happens
                // once, 200 ms after the last change, however many characters were typed.
                mainHandler.removeCallbacks(searchRunnable);
                mainHandler.postDelayed(searchRunnable, 200);
            }
        });
    }

    public final void initCategoryLayouts() {
        if (!this.hideRecommend) {
            recommendLayout = findViewById(R.id.vw_recommend);
            recommendLayout.setTitle(getResources().getString(R.string.lazada_addproduct_category_suggestions));
            recommendLayout.setCallback(this::finishWithRecommendCategory);
            loadRecommendCategory();
        }

        if (!this.hideHistory) {
            recentLayout = findViewById(R.id.vw_recent);
            recentLayout.setTitle(getResources().getString(R.string.lazada_light_publish_recently_used));
            recentLayout.setCallback(this::finishWithRecentCategory);
            loadRecentCategories();
        }
    }

    /**
     * Filters the unfiltered cache for the current level by a case-insensitive substring match on
     * name. For example, text "SH" keeps "Shoes" and "Fresh Fish" because both lowercased names
     * contain "sh". Categories with a null name are always dropped.
     */
    public final void filterCategories(String text) {
        if (StringUtils2.isEmpty(currentCategoryId)) {
            LogHelper.info("ProductCategoryActivity", "mCurCategoryId is empty");
        }
        ArrayList<Category> categories = categoryCache.get(currentCategoryId);
        // Nothing is cached yet for this level (for example before the first response, when the
        // key is null), so the list on screen is left as it is.
        if (categories == null || categories.size() == 0) {
            return;
        }
        ArrayList<Category> newCategories = new ArrayList<>();
        for (Category category : categories) {

            String name = category.name;
            if (name != null && text != null
                    && StringUtils2.contains(name.toLowerCase(), text.toLowerCase())) {
                newCategories.add(category);
            }
        }
        // The filtered list replaces categories so that item clicks index into what is actually
        // shown.
        this.categories = newCategories;
        categoryAdapter.updateItemList(newCategories);
        if (this.categories.isEmpty()) {
            showEmptyResult();
        } else {
            showResultList();
        }
    }

    /**
     * Stores the current text and the shown list under the level being left, so selectTab can
     * restore both later.
     */
    public final void saveSearchState() {
        AbstractMap.SimpleEntry<String, List<Category>> searchState = new AbstractMap.SimpleEntry<>(searchEdit.getText().toString(), categories);
        searchStates.put(currentCategoryId, searchState);
    }

    /**
     * Unknown keys leave the adapter with what the caller set. Setting the saved text fires the
     * TextWatcher, so the saved text is applied again to the cached list after the 200 ms delay.
     */
    public final void restoreSearchState(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (searchStates.containsKey(key)) {
            categories = searchStates.get(key).getValue();
            categoryAdapter.updateItemList(categories);
            searchEdit.setText(searchStates.get(key).getKey());
        }
    }


    @Override
    public String getPageName() {
        return "Page_category";
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    private void onInitialTabClick(View view) {
        selectTab(view);
    }

    /**
     * Either ends the activity with the picked category or opens it as a new breadcrumb level,
     * depending on depth, leaf status and disabled state.
     */
    private void onCategoryItemClick(boolean hasHeader, AdapterView adapterView, View view, int position, long l) {
        if (hasHeader) {
            if (position == 0) {
                // 首个为标题
                return;
            }
            // The header takes ListView position 0, so position 1 is categories index 0.
            position = position - 1;
        }

        AnalyticsTracker.sendEvent("Page_lightAddProduct", "category_list_click");
        Category category = categories.get(position);
        saveSearchState();
        // The tab count equals the depth being shown. With level 2 and tabs for the root and one
        // child, a click on any item there finishes the activity. With level -1 only leaf
        // categories finish it.
        if (level >= tabContainer.getChildCount() || category.leaf) {
            // Disabled categories are never returned; the tip is shown only when present, and the
            // click is otherwise ignored.
            if (category.disabled) {
                if (!TextUtils.isEmpty(category.disabledTip)) {
                    new CommonAlertDialog.Builder()
                            .setContentText(Html.fromHtml(category.disabledTip)).setConfirmText(getString(R.string.lazada_me_ok))
                            .build(this).show();
                }
                return;
            }

            trackCostTime("category_save_click");
            Intent intent = new Intent();
            intent.putExtra("resultCategory", category);
            intent.putExtra("isSuggestCategory", isRecommendedCategory(category));
            // Every exit path returns the same two extras.
            setResult(RESULT_OK, intent);
            finish();
        } else {

            // Finds the tab of the current level and clears every tab's selection. Tabs to its
            // right are then removed, so with tabs [1, 10, 20] and current "10", tab 20 is dropped
            // before the new tab is added after tab 10.
            int selectedIndex = -1;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (tabContainer.getChildAt(i).getTag() != null) {
                    if (tabContainer.getChildAt(i).getTag().equals(currentCategoryId)) {
                        selectedIndex = i;
                    }
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.tv_tab_category)).setSelected(false);
                }
            }
            if (selectedIndex != -1) {
                for (int i = tabContainer.getChildCount() - 1; i > selectedIndex; i--) {
                    tabContainer.removeViewAt(i);
                }
            }
            saveSearchState();
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_category_tab_layout, null);
            TextView button = tabView.findViewById(R.id.tv_tab_category);
            button.setText(category.name);
            button.setSelected(true);
            tabContainer.addView(tabView);
            // Switching the current id before the request means showCategoryList will accept the
            // response for this id.
            currentCategoryId = String.valueOf(category.id);
            tabView.setTag(currentCategoryId);
            tabView.setOnClickListener(this::onTabClick);
            categoryAdapter.cleanItemList();
            // A cached list is shown at once; otherwise the adapter stays empty until the network
            // response arrives.
            if (categoryCache.get(currentCategoryId) != null) {
                this.categories = categoryCache.get(currentCategoryId);
                categoryAdapter.updateItemList(categoryCache.get(currentCategoryId));
            } else {
                getCategoryList(String.valueOf(currentCategoryId));
            }
            // Clearing the box fires the TextWatcher, so the debounced filter runs again on the
            // new level with empty text.
            searchEdit.setText("");
        }
    }

    private void onTabClick(View view) {
        selectTab(view);
    }

    /**
     * Clicking the tab already shown, or one without a tag, does nothing. Otherwise the current
     * level's search is saved, the clicked tab becomes selected and current, and its unfiltered
     * cached list is shown before any saved search for it is restored.
     */
    public final void selectTab(View view) {
        if (view.getTag() != null && !view.getTag().equals(currentCategoryId)) {
            saveSearchState();
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (tabContainer.getChildAt(i).getTag() != null) {
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.tv_tab_category))
                            .setSelected(false);
                }
            }
            ((TextView) view.findViewById(R.id.tv_tab_category)).setSelected(true);
            currentCategoryId = (String) view.getTag();
            categoryAdapter.updateItemList(categoryCache.get(currentCategoryId));
            restoreSearchState(currentCategoryId);
        }
    }


    @SuppressLint("CheckResult")
    public void getCategoryList(String categoryId) {
        JSONObject data = new JSONObject();
        data.put("categoryId", categoryId);
        data.put("optType", "queryCategoryCascade");
        if (level > 0) {
            data.put("level", level);
        }
        if (!TextUtils.isEmpty(pageFrom)) {
            data.put("pageFrom", pageFrom);
        }
        if (!TextUtils.isEmpty(tabName)) {
            data.put("tab", tabName);
        }
        if (!this.disableScene) {
            data.put("scene", "restricted");
        }
        data.put("_lang", AppKeyHelper.buildAppKey());
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // showCategoryList and the error handler may update views directly.
        Observable.create(new RequestBuilder<ArrayList<Category>>()
                .setParser(new CategoryListParser()).setApi("mtop.lazada.merchant.mobile.product.publish.async")
                .setData(data.toJSONString()).setRemote(true).setAllowCache(true).build())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(categoryList ->
                                this.showCategoryList(categoryId, categoryList),
                        err -> onCategoryListError(err));
    }

    private void showCategoryList(String categoryId, ArrayList<Category> categoryList) throws Exception {
        // currentCategoryId is set only when a response arrives. Before the first response it is
        // null, and filterCategories finds nothing to filter.
        // The cache key is the id that was requested. Tabs, filtering and saved search state all
        // look lists up by this id.
        categoryCache.put(categoryId, categoryList);
        // A reply for a level the user has already left is only cached. For example, if "10" was
        // requested and the user then opened "30", the "10" list is stored but not shown.
        if (this.currentCategoryId != null && !this.currentCategoryId.equals(categoryId)) {
            return;
        }
        this.currentCategoryId = categoryId;
        this.categories = categoryList;
        categoryAdapter.updateItemList(categoryList);
    }

    /**
     * Failures only raise a monitor alarm; the list keeps whatever it showed before.
     */
    public static void onCategoryListError(Throwable err) throws Exception {
        AppMonitor.Alarm.commitFail("Page_lightAddProduct", "getCategory", "-1", "exception");
    }

    /**
     * Resets the recent layout's view state and returns the chosen suggestion as the result.
     */
    private void finishWithRecommendCategory(Category category) {
        AnalyticsTracker.sendEvent("Page_lightAddProduct", "category_recommend_click");
        this.trackCostTime("category_save_click");
        if (this.recentLayout != null) {
            this.recentLayout.resetViewStatus();
        }
        Intent intent = new Intent();
        intent.putExtra("resultCategory", category);
        intent.putExtra("isSuggestCategory", isRecommendedCategory(category));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Mirrors finishWithRecommendCategory for the recent-category section, resetting the
     * suggestion layout instead.
     */
    private void finishWithRecentCategory(Category category) {
        this.trackCostTime("category_save_click");
        AnalyticsTracker.sendEvent("Page_lightAddProduct", "category_recent_click");
        if (this.recommendLayout != null) {
            this.recommendLayout.resetViewStatus();
        }
        Intent intent = new Intent();
        intent.putExtra("resultCategory", category);
        intent.putExtra("isSuggestCategory", isRecommendedCategory(category));
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Matches by id rather than object identity, because categories from the tree, the search page
     * or the recent list are different objects from those in the suggestion response.
     */
    public final boolean isRecommendedCategory(Category category) {
        if (recommendCategories.isEmpty()) {
            return true;
        }

        for (Category temp : recommendCategories) {
            if (temp.id == category.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fetches the recently used categories. Both a fresh response and a cached one are parsed the
     * same way and bound to recentLayout.
     */
    public void loadRecentCategories() {
        Map<String, String> params = new HashMap<>();
        // 查询历史类目
        params.put("optType", "queryCategoryHistory");
        if (!this.disableScene) {
            params.put("scene", "restricted");
        }
        params.put("_lang", AppKeyHelper.buildAppKey());

        NetUtil.postMtopMaybeCached("mtop.lazada.merchant.mobile.product.publish.async", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errCode, String errMsg, org.json.JSONObject rawJsonObject) {
                AppMonitor.Alarm.commitFail("Page_lightAddProduct", "get_recent_category", errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String msg, org.json.JSONObject successObject) {
                AppMonitor.Alarm.commitSuccess("Page_lightAddProduct", "get_recent_category");
                // The same parse runs in onCache, so whichever answer arrives last decides what is
                // shown.
                List<Category> data = CategoryParser.parseCategories(successObject);
                bindLayoutData(recentLayout, data);
            }

            @Override
            public void onCache(org.json.JSONObject cacheObject) {
                AppMonitor.Alarm.commitSuccess("Page_lightAddProduct", "get_recent_category");
                List<Category> data = CategoryParser.parseCategories(cacheObject);
                bindLayoutData(recentLayout, data);
            }
        });
    }

    /**
     * Fetches suggestions for the category_input text from the launch intent and binds them to
     * recommendLayout. This uses parsePatchCategories, unlike the recent list.
     */
    public void loadRecommendCategory() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", this.categoryInput);
        // 推荐类目
        params.put("optType", "categorySuggestAsyncOpt");
        if (!this.disableScene) {
            params.put("scene", "restricted");
        }
        params.put("_lang", AppKeyHelper.buildAppKey());

        NetUtil.postMtopMaybeCached("mtop.lazada.merchant.mobile.product.publish.async", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errCode, String errMsg, org.json.JSONObject rawJsonObject) {
                AppMonitor.Alarm.commitFail("Page_lightAddProduct", "get_recommend_category", errCode, errMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String msg, org.json.JSONObject successObject) {
                AppMonitor.Alarm.commitSuccess("Page_lightAddProduct", "get_recommend_category");
                List<Category> data = CategoryParser.parsePatchCategories(successObject);
                bindLayoutData(recommendLayout, data);
            }

            @Override
            public void onCache(org.json.JSONObject cacheObject) {
                AppMonitor.Alarm.commitSuccess("Page_lightAddProduct", "get_recommend_category");
                List<Category> data = CategoryParser.parsePatchCategories(cacheObject);
                bindLayoutData(recommendLayout, data);
            }
        });
    }

    /**
     * Picks the backing list by comparing the layout reference. A null response clears the backing
     * list, and the raw data, possibly null, is still passed to bindData.
     */
    public final void bindLayoutData(CategoryLayout layout, List<Category> data) {
        if (layout == recentLayout) {
            recentCategories.clear();
            if (data != null) {
                recentCategories.addAll(data);
            }

            this.recentLayout.bindData(data, 2);
        } else if (layout == recommendLayout) {
            recommendCategories.clear();
            if (data != null) {
                recommendCategories.addAll(data);
            }
            this.recommendLayout.bindData(data, 5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the search page opened from onClick. A category picked there is
        // passed back to this activity's caller with the same extras.
        if (resultCode == RESULT_OK && requestCode == 100) {
            trackCostTime("category_save_click");
            Category category = (Category) data.getSerializableExtra("resultCategory");
            if (category != null) {
                Intent intent = new Intent();
                intent.putExtra("resultCategory", category);
                intent.putExtra("isSuggestCategory", this.isRecommendedCategory(category));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search box is registered with this listener, and only in search mode 2. The
        // page receives this activity's filters except category_input.
        if (v == searchEdit) {
            Intent intent = new Intent(this, SearchCategoryActivity.class);
            intent.putExtra("disable_scene", this.disableScene);
            intent.putExtra("level", level);
            intent.putExtra("page_from", pageFrom);
            intent.putExtra("tab_name", tabName);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Shows the list and hides the empty-result view; filterCategories calls this whenever a
     * filter has matches.
     */
    public final void showResultList() {
        categoryListView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    /**
     * Hides the whole list, header included, while a filter matches nothing.
     */
    public final void showEmptyResult() {
        categoryListView.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }
}
