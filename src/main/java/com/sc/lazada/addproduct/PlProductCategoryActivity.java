/*
 * Lets the user pick a product category by drilling down a category tree, by filtering the current
 * level with the search box, or by tapping a recent or recommended category; the chosen category
 * goes back to the caller as the "resultCategory" extra with RESULT_OK. The children of each level
 * are fetched once by parent id, cached in mCategoryDataList and shown through the list adapter. A
 * row of tabs in tabCategory mirrors the path from the root, and each tab is tagged with its
 * category id. mCurCategoryId names the level on screen, and mCategoryTabsStatus keeps each
 * level's search text and visible list so that a tab click can bring them back.
 */
package com.sc.lazada.addproduct;

import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.kit.impl.SoftKeyBoardListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.addproduct.adapter.CategoryListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.view.CategoryLayout;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import app.mtop.MtopRequestBuilder;
import com.global.seller.center.middleware.track.TrackUtil;
import seller.product.publish.app.R;
import seller.product.publish.app.model.TabStatus;
import seller.product.publish.app.parser.CategoryListParser;
import seller.product.publish.app.util.json.CategoryJsonParser;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the editor action listener so that the keyboard's search key filters at once instead
 * of waiting for the typing delay.
 */
public class PlProductCategoryActivity extends AbsBaseActivity implements TextView.OnEditorActionListener {

    private static final String TAG = "ProductCategoryActivity";
    /**
     * Intent extra key; its value becomes the keyword of the recommendation request.
     */
    public static final String EXTRA_CATEGORY_INPUT = "category_input";

    public static final String API_QUERY_CATEGORY = "mtop.daraz.merchant.product.publish.category.async";
    public static final String API_QUERY_CATEGORY_RECOMMAND = "mtop.daraz.merchant.product.publish.async";

    /**
     * optType values: cascade asks for the children of an id, history for recently used
     * categories, and suggest goes to the second API together with the keyword.
     */
    private static final String OPT_TYPE_QUERY_CATEGORY = "queryCategoryCascade";
    private static final String OPT_TYPE_QUERY_HISTORY = "queryCategoryHistory";
    private static final String OPT_TYPE_QUERY_SUGGEST = "categorySuggestAsyncOpt";

    private LinearLayout tabCategory;
    private CategoryListAdapter mCategoryListAdapter;
    private ListView listView;
    private EditText searchEdt;

    /**
     * The list currently bound to the adapter; row clicks index into it, so it must always be the
     * list the adapter shows.
     */
    private ArrayList<Category> mCurrentShowList;

    /**
     * Child lists keyed by parent id as a string; "1" is the root's id.
     */
    private HashMap<String, ArrayList<Category>> mCategoryDataList = new HashMap<>();

    /**
     * Id of the level on screen; it stays null until the first response arrives or a row is
     * opened.
     */
    private String mCurCategoryId;


    /**
     * Snapshots of search text and visible list per level id, written before leaving a level.
     */
    private HashMap<String, TabStatus<Category>> mCategoryTabsStatus = new HashMap<>();

    private CategoryLayout mVwRecommend;
    private CategoryLayout mVwRecent;

    private String mKeyWord;

    /**
     * Main-looper handler used only to delay filtering while the user types.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies of the lists last bound to the recommend and recent panels.
     */
    private List<Category> mSuggestCategory = new ArrayList<>();
    private List<Category> mRecentCategory = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_product_category);

        tabCategory = findViewById(R.id.tab_category);
        listView = findViewById(R.id.category_list);
        searchEdt = findViewById(R.id.category_search_edt);
        searchEdt.setOnEditorActionListener(this);

        mKeyWord = getIntent().getStringExtra(EXTRA_CATEGORY_INPUT);
        // Root tab; its tag "1" matches the id of the first request, so tab clicks and cache
        // lookups line up.
        View view = LayoutInflater.from(this).inflate(R.layout.item_category_tab_layout, null);
        tabCategory.addView(view);
        view.setTag("1");
        view.setOnClickListener((v -> parseTabClick(v)));
        mCategoryListAdapter = new CategoryListAdapter(this);
        listView.setAdapter(mCategoryListAdapter);

        // The header takes list position 0, so data rows start at position 1.
        view = LayoutInflater.from(this).inflate(R.layout.product_category_header_layout, null);
        listView.addHeaderView(view);
        listView.setOnItemClickListener((parent, view12, position, id) -> {
            if (position == 0)  //header view
                return;

            TrackUtil.trackClick("Page_lightAddProduct", "category_list_click");
            // Position is shifted past the header: a click at position 3 reads index 2 of
            // mCurrentShowList.
            final Category item = mCurrentShowList.get(position - 1);
            saveTabStatus(); //record tab status
            // A leaf ends the picker; an inner node opens its children as a new level.
            if (item.leaf) {
                //case leafNode
                Intent intent = new Intent();
                intent.putExtra("resultCategory", item);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                //parse current clicked
                int indexTabCategory = -1;
                for (int i = 0; i < tabCategory.getChildCount(); i++) {
                    if (null != tabCategory.getChildAt(i).getTag()) {

                        if (tabCategory.getChildAt(i).getTag().equals(mCurCategoryId)) {
                            indexTabCategory = i;
                        }

                        TextView textView = tabCategory.getChildAt(i).findViewById(R.id.tv_tab_category);
                        textView.setTextColor(getResources().getColor(R.color.daraz_seller_theme_color));
                        textView.setSelected(false);
                    }
                }
                // Drops the tabs deeper than the current level, e.g. with tabs [root, A, B] and A
                // current at index 1 it removes B, so the new tab becomes A's child; if no tab
                // matches, nothing is removed.
                if (-1 != indexTabCategory) {
                    for (int i = tabCategory.getChildCount() - 1; i > indexTabCategory; i--) {
                        tabCategory.removeViewAt(i);
                    }
                }

                //save tabStatus
                saveTabStatus();

                // add a new tab
                View categoryTabLayout = LayoutInflater.from(this).inflate(R.layout.item_category_tab_layout, null);
                TextView tvTabCategory = categoryTabLayout.findViewById(R.id.tv_tab_category);
                tvTabCategory.setText(item.name);
                tvTabCategory.setSelected(true);
                tvTabCategory.setTextColor(Color.WHITE);
                tabCategory.addView(categoryTabLayout);
                // The new child id becomes current before loading, so getCategoryList will show
                // the response for it.
                categoryTabLayout.setTag(mCurCategoryId = String.valueOf(item.id));
                categoryTabLayout.setOnClickListener(v -> parseTabClick(v));

                // load the new list
                mCategoryListAdapter.cleanItemList();
                // A cached level shows at once; otherwise the list stays empty, because it was
                // cleaned above, until the request returns.
                if (null != mCategoryDataList.get(mCurCategoryId)) {
                    mCurrentShowList = mCategoryDataList.get(mCurCategoryId);
                    mCategoryListAdapter.updateItemList(mCategoryDataList.get(mCurCategoryId));
                } else {
                    getCategoryList(String.valueOf(mCurCategoryId));
                }

                // Clearing the text fires the TextWatcher, which re-filters the new level after
                // the delay.
                searchEdt.setText("");
            }
        });

        getCategoryList("1");

        initSearchBar();
        initRecentAndRecommend();
    }

    @SuppressLint("CheckResult")
    public void getCategoryList(final String id) {
        Map<String, String> mtopParams = new HashMap<>();

        mtopParams.put("id", id);
        mtopParams.put("optType", OPT_TYPE_QUERY_CATEGORY);
        mtopParams.put("_lang", AddProductUtil.getLocaleCode());



        e_2
                .l1(new MtopRequestBuilder<List<Category>>()
                        .parser(new CategoryListParser())
                        .api(API_QUERY_CATEGORY)
                        .params(mtopParams)
                        .needLogin(true)
                        .usePost(true).build())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(categoriesList -> {
                            // The result is always cached, but only shown if its tab is still the
                            // current one (or no tab has been set yet).
                            // The cast requires the parser to return an ArrayList.
                            mCategoryDataList.put(id, (ArrayList<Category>) categoriesList);
                            if (mCurCategoryId == null || mCurCategoryId.equals(id)) {
                                // On the first root request this makes "1" current, matching the
                                // root tab's tag.
                                mCurCategoryId = id;
                                mCurrentShowList = (ArrayList<Category>) categoriesList;
                                mCategoryListAdapter.updateItemList(categoriesList);
                            }
                            AppMonitor.Alarm.commitSuccess("product_listing", "request_category");
                        }

                        ,
                        throwable -> {
                            // A failure is only reported; there is no retry and the adapter keeps
                            // what it already showed.
                            AppMonitor.Alarm.commitFail("product_listing", "request_category", "-1", throwable.getMessage());
                        }
                );
    }


    /**
     * Replaces the shown list and search text with the snapshot saved for searchKey; an empty key
     * or a missing snapshot leaves the screen unchanged. Setting the text fires the TextWatcher,
     * so after the delay the snapshot list is replaced by a fresh filter of the same text over the
     * cached level.
     */
    private void restoreTabStatus(String searchKey) {
        if (TextUtils.isEmpty(searchKey))
            return;

        if (mCategoryTabsStatus.containsKey(searchKey)) {
            mCurrentShowList = mCategoryTabsStatus.get(searchKey).getShowList();
            mCategoryListAdapter.updateItemList(mCurrentShowList);
            searchEdt.setText(mCategoryTabsStatus.get(searchKey).getSearchText());
        }

    }

    /**
     * Stores a snapshot under the current id and overwrites any earlier one; HashMap accepts the
     * key even while the id is still null.
     */
    private void saveTabStatus() {
        TabStatus<Category> tabStatus = new TabStatus<>(searchEdt.getText().toString(), mCurrentShowList);
        mCategoryTabsStatus.put(mCurCategoryId, tabStatus);
    }

    /**
     * Clicking the tab already current does nothing. Any other tab saves the current level, moves
     * the selected style to the clicked tab, makes its tag current and shows that level. Tabs
     * deeper than the clicked one stay until the next drill-down removes them.
     */
    private void parseTabClick(View v) {
        if (null == v.getTag())
            return;
        if (!v.getTag().equals(mCurCategoryId)) {
            saveTabStatus();
            for (int i = 0; i < tabCategory.getChildCount(); i++) {
                if (null != tabCategory.getChildAt(i).getTag()) {
                    View childView = tabCategory.getChildAt(i);
                    ((TextView) childView.findViewById(R.id.tv_tab_category)).setTextColor(getResources().getColor(R.color.daraz_seller_theme_color));
                    ((TextView) childView.findViewById(R.id.tv_tab_category)).setSelected(false);
                }
            }

            ((TextView) v.findViewById(R.id.tv_tab_category)).setSelected(true);
            ((TextView) v.findViewById(R.id.tv_tab_category)).setTextColor(getResources().getColor(R.color.white));

            mCurCategoryId = (String) v.getTag();
            // Shows the full cached list first; restoreTabStatus then replaces it when a snapshot
            // exists.
            mCategoryListAdapter.updateItemList(mCategoryDataList.get(mCurCategoryId));
            restoreTabStatus(mCurCategoryId);

        }
    }


    /**
     * Shows the list and hides the empty placeholder; filterListContent calls this pair after each
     * filter.
     */
    private void dismissEmptyResult() {
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);

    }

    private void showEmptyResult() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    private void initSearchBar() {
        // Adds the keyboard height to the list's bottom padding while the keyboard is shown, so
        // the last rows can scroll above it, and takes the same amount off again when it hides.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), listView.getPaddingBottom() + height);

            }

            @Override
            public void keyBoardHide(int height) {
                listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), listView.getPaddingBottom() - height);

            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending filter and schedules a new one, so typing "ab"
                // within 200 ms filters only once.
                mHandler.removeCallbacks(filterCategoryTask);
                mHandler.postDelayed(filterCategoryTask, 200);
            }
        });
    }

    /**
     * Reads the text when it runs, not when it is scheduled, so it always filters the latest
     * input.
     */
    private Runnable filterCategoryTask = new Runnable() {
        @Override
        public void run() {
            filterListContent(searchEdt.getText().toString());
        }
    };


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Filters immediately; returning false lets the default editor handling go on. A pending
        // delayed task still runs later with the same text.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterListContent(searchEdt.getText().toString());
        }
        return false;
    }

    /**
     * Filters the full cached list of the current level, not mCurrentShowList, so the results can
     * both narrow and widen as the text changes. Names and text are lower-cased before the
     * contains check, so matching ignores case.
     */
    private void filterListContent(String newText) {
        // An empty id is only logged; the lookup below still runs.
        if (StringUtils2.isEmpty(mCurCategoryId)) {
            AppLogger.log(TAG, "mCurCategoryId is empty");
        }
        ArrayList<Category> categoryList = mCategoryDataList.get(mCurCategoryId);
        // With no cached list for the level, nothing on screen changes.
        if (categoryList == null || categoryList.size() == 0) {

        } else {
            ArrayList<Category> filterList = new ArrayList<>();
            for (Category category : categoryList) {
                // Categories with a null name never match.
                if (category.name != null && newText != null && StringUtils2.contains(category.name.toLowerCase(),newText.toLowerCase())) {
                    filterList.add(category);
                }
            }
            // The filtered list becomes the shown list, so row clicks index into the filtered
            // results.
            mCurrentShowList = filterList;
            mCategoryListAdapter.updateItemList(filterList);
            if (mCurrentShowList.isEmpty()) {
                showEmptyResult();
            } else {
                dismissEmptyResult();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
    }

    /**
     * Hides the soft keyboard by using the decor view's window token, so it works whichever view
     * has focus; a missing service or window is skipped.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            Window wnd = getWindow();
            if (wnd != null) {
                imm.hideSoftInputFromWindow(wnd.getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Both panels end the picker with the tapped category; each one resets the other panel's view
     * status before finishing.
     */
    private void initRecentAndRecommend() {
        mVwRecommend = findViewById(R.id.vw_recommend);
        mVwRecommend.setTitle(getResources().getString(R.string.product_listing_recommendation));
        mVwRecommend.setCallback(category -> {
            TrackUtil.trackClick("Page_lightAddProduct", "category_recommend_click");
            mVwRecent.resetViewStatus();
            Intent intent = new Intent();
            intent.putExtra("resultCategory", category);
            setResult(RESULT_OK, intent);
            finish();
        });


        mVwRecent = findViewById(R.id.vw_recent);
        mVwRecent.setTitle(getResources().getString(R.string.lazada_light_publish_recently_used));
        mVwRecent.setCallback(category -> {
            TrackUtil.trackClick("Page_lightAddProduct", "category_recent_click");
            mVwRecommend.resetViewStatus();
            Intent intent = new Intent();
            intent.putExtra("resultCategory", category);
            setResult(RESULT_OK, intent);
            finish();
        });

        loadRecentCategories();
        loadRecommendCategory();
    }

    /**
     * Because caching is enabled, both the cached and the fresh response are parsed and bound, so
     * the recent panel can update twice.
     */
    public void loadRecentCategories() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("optType", OPT_TYPE_QUERY_HISTORY);
        paramMap.put("_lang", AddProductUtil.getLocaleCode());
        NetUtil.requestWithCache(API_QUERY_CATEGORY, paramMap, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                AppMonitor.Alarm.commitFail("product_listing", "request_category_recent", retCode, retMsg);

            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                AppMonitor.Alarm.commitSuccess("product_listing", "request_category_recent");
                List<Category> recentList = CategoryJsonParser.parseRecent(data);
                updateCategoryView(mVwRecent, recentList);
            }

            @Override
            public void onCache(JSONObject data) {
                AppMonitor.Alarm.commitSuccess("product_listing", "request_category_recent");
                List<Category> recentList = CategoryJsonParser.parseRecent(data);
                updateCategoryView(mVwRecent, recentList);
            }

        });
    }

    public void loadRecommendCategory() {
        Map<String, String> paramMap = new HashMap<>();
        // The keyword comes from the launching intent and is null if the extra was not supplied.
        paramMap.put("keyword", mKeyWord);
        paramMap.put("optType", OPT_TYPE_QUERY_SUGGEST);
        paramMap.put("_lang", AddProductUtil.getLocaleCode());

        NetUtil.requestWithCache(API_QUERY_CATEGORY_RECOMMAND, paramMap, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                AppMonitor.Alarm.commitFail("product_listing", "request_category_recommend", retCode, retMsg);

            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                AppMonitor.Alarm.commitSuccess("product_listing", "request_category_recommend");
                List<Category> recommendedList = CategoryJsonParser.parseRecommend(data);
                updateCategoryView(mVwRecommend, recommendedList);
            }

            @Override
            public void onCache(JSONObject data) {
                AppMonitor.Alarm.commitSuccess("product_listing", "request_category_recommend");
                List<Category> recommendedList = CategoryJsonParser.parseRecommend(data);
                updateCategoryView(mVwRecommend, recommendedList);
            }
        });
    }

    /**
     * Picks the panel by reference and mirrors the list into its field; a null list clears the
     * mirror and is still passed to bindData. Any other layout is ignored.
     */
    private void updateCategoryView(CategoryLayout categoryLayout, List<Category> categoryList) {
        if (categoryLayout == mVwRecent) {
            mRecentCategory.clear();
            if (categoryList != null) {
                mRecentCategory.addAll(categoryList);
            }
            mVwRecent.bindData(categoryList);
        } else if (categoryLayout == mVwRecommend) {
            mSuggestCategory.clear();
            if (categoryList != null) {
                mSuggestCategory.addAll(categoryList);
            }

            mVwRecommend.bindData(categoryList);
        }
    }

    @Override
    public void setStatusBarTranslucent() {
        // From API 21 the status bar gets its own colour, content is laid out behind it, and the
        // light flag asks for dark icons; on API 19–20 the translucent flag is set on the window
        // attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_eef0f4));
            int option  = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            WindowManager.LayoutParams winParams;
            winParams = this.getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }

    }

}
