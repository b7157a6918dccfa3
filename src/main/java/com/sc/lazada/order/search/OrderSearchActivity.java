/*
 * Order search screen with a search box, a popup for choosing the search field, a suggestion list
 * and an OrderSearchFragment that shows matching orders. In normal order search, typing schedules
 * onSearch one second after the last change; it posts the text to the order search API and fills
 * the suggestion list. Tapping a suggestion or pressing Enter calls loadSearchData, which sets the
 * fragment's search key, term and tab and loads orders with mtopApi through OrderListDataManager.
 * When mtopApi is the reverse order query, typing requests no suggestions, and only Enter or a
 * field change searches. onCreate runs initViews, then initData, then attaches the fragment, and
 * only then is searchFragment set.
 */
package com.sc.lazada.order.search;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.EmptyView;
import com.global.seller.center.middleware.ui.view.popup.ListPopupWindow;
import com.sc.lazada.order.IMtopApiChooser;
import com.sc.lazada.order.list.OrderListDataManager;
import com.sc.lazada.order.list.OrderListFragment;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.shop.sellercenter.R;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.navigation.route.OrderActions;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import screen.ScreenUtil;

/**
 * 搜索页，包括搜索框和各个tab
 */
public class OrderSearchActivity extends AbsBaseActivity implements IMtopApiChooser {

    // api
    public String mtopApi;

    public String currentTab;

    // 搜索字段
    public ArrayList<SearchFieldData> searchFields;

    // 当前选中的搜索字段
    public SearchFieldData selectedField;

    /**
     * The term handed to the fragment. After a suggestion tap it is the suggestion's value, while
     * the box may show its label instead.
     */
    public String keyword;

    public View clearButton;
    public EditText searchEditText;

    public TRecyclerView resultList;
    public OrderSearchListAdapter resultAdapter;
    /**
     * Replaced on each successful suggestion response and shown through updateResults.
     */
    public ArrayList<SearchItem> searchResults;

    public TextView sortFieldView;
    public ListPopupWindow fieldPopupWindow;
    public EmptyView emptyView;

    /**
     * Null until onCreate attaches the fragment; the listeners that use it only fire after that.
     */
    public OrderSearchFragment searchFragment;

    public final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The adapter starts with null data; updateResults fills it later.
     */
    public final void initRecyclerView() {
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new OrderSearchListAdapter(this, null);
        resultList.setAdapter(resultAdapter);

        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(this, 0, 1, getResources().getColor(R.color.text_light_gray));
        // No divider is drawn under the last suggestion.
        dividerItemDecoration.setDrawLastItem(false);
        resultList.addItemDecoration(dividerItemDecoration);

        resultAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchItem>() {
            @Override
            public void onItemClick(ViewGroup vp, View view, SearchItem t, int p) {
                OrderSearchActivity.this.keyword = t.value;
                // The watcher is detached while the text is set in code, so filling the box does
                // not schedule another suggestion search; it is re-added once the text and cursor
                // are set.
                searchEditText.removeTextChangedListener(searchTextWatcher);
                // 显示label，但是还是传value
                String text;
                if (TextUtils.isEmpty(t.label)) {
                    text = OrderSearchActivity.this.keyword;
                } else {
                    text = t.label;
                }
                OrderSearchActivity.this.searchEditText.setText(text);
                searchEditText.setSelection(text.length());
                searchEditText.addTextChangedListener(searchTextWatcher);
                loadSearchData();
            }
        });
    }

    public final void initViews() {
        final View titleContainer = findViewById(R.id.order_search_title_container);
        // Swaps the title bar background when the root skin is turned on or off.
        SkinManager.getInstance().addListener(SkinCode.root, new SkinListener() {
            @Override
            public void onEnable() {
                titleContainer.setBackgroundResource(R.drawable.header_immersion_bg_festival);
            }

            @Override
            public void onDisable() {
                titleContainer.setBackgroundResource(R.drawable.bg_title_bar);
            }
        });
        // The status bar height is added as top padding and to the bar's height, so the title
        // content keeps its size below a translucent status bar; a 48 px bar with a 24 px status
        // bar becomes 72 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int topPadding = ScreenUtil.getStatusBarHeight(this);
            titleContainer.setPadding(0, topPadding, 0, 0);
            ViewGroup.LayoutParams lp = titleContainer.getLayoutParams();
            lp.height += topPadding;
            titleContainer.setLayoutParams(lp);
        }
        sortFieldView = (TextView) findViewById(R.id.spinner_sort_search_field);

        findViewById(R.id.search_cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText = (EditText) findViewById(R.id.order_search_editext);
        searchEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        resultList = (TRecyclerView) findViewById(R.id.order_search_list);

        clearButton = findViewById(R.id.icon_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, but the scheduled onSearch returns early on
                // empty text, so nothing is requested.
                searchEditText.setText("");
                searchFragment.clearData();
                showEmptyView(true, 0);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear button is shown only while the search box has focus and is hidden when
                // it loses focus.
                if (view != searchEditText) {
                    return;
                }
                if (view == searchEditText && hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        showEmptyView(true, 0);
    }

    /**
     * Debounces suggestion searches: each change cancels the pending runnable in onTextChanged,
     * and afterTextChanged posts it again for 1000 ms, so only a pause of one second after the
     * last edit triggers onSearch.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (searchRunnable != null) {
                handler.removeCallbacks(searchRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Pending runs are still cancelled in onTextChanged, but nothing new is scheduled in
            // this mode.
            if (isReverseOrderQuery()) {
                // 拒绝订单搜索使用回车键触发搜索
                return;
            }
            handler.postDelayed(searchRunnable, 1000);
        }
    };

    /**
     * Reads the reverse order API name from config on each call and compares it with mtopApi,
     * ignoring case.
     */
    public final boolean isReverseOrderQuery() {
        return AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi()
                .get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY").equalsIgnoreCase(mtopApi);
    }

    /**
     * Bound to the main looper, so the posted runnables run on the UI thread and can touch views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            onSearch();
        }
    };

    // 点击输入框外部时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on to super, so the touched
        // view still gets its click.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; edges count as outside. Example: a box at (40, 100) that is 300 by 50 puts a
     * touch at (200, 120) inside and one at (200, 160) outside.
     */
    public final boolean isTouchOutside(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * With no suggestions, the list is emptied and hidden and the empty view shows with type 1.
     * Otherwise the fragment's orders are cleared so the suggestions show on their own.
     */
    public final void updateResults() {
        if (searchResults == null || searchResults.isEmpty()) {
            resultAdapter.setData(null);
            resultList.setVisibility(View.GONE);
            showEmptyView(true);
        } else {
            showEmptyView(false);
            searchFragment.clearData();
            resultAdapter.setData(searchResults);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard(searchEditText);
    }

    /**
     * 显示键盘
     *
     * @param editText
     */
    public final void showKeyboard(View editText) {
        // The delayed call from onWindowFocusChanged can run after finish, for example when
        // initData closed the screen for lack of search fields.
        if (isFinishing()) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only the first window focus opens the keyboard, 500 ms later. firstFocus is cleared
            // on every focus gain, so returning to the screen does not reopen it.
            if (firstFocus) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard(searchEditText);
                    }
                }, 500);
            }
            firstFocus = false;
        }
    }

    // 用搜索框提示的key搜索
    public void onSearch() {
        if (TextUtils.isEmpty(searchEditText.getText()) || selectedField == null) {
            return;
        }
        searchFragment.clearData();
        HashMap<String, String> paramsMap = new HashMap<String, String>(3);
        paramsMap.put("tab", "all");
        paramsMap.put("key", selectedField.name);
        paramsMap.put("term", searchEditText.getText().toString());
        NetUtil.postDefaultMap(AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_ORDER_SEARCH"),
                paramsMap,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String retType, JSONObject object) {
                        new StringBuilder().append("onLoadSuccess: ").append(object);
                        try {
                            JSONObject data = object.optJSONObject("model");
                            JSONArray resultArray = data.optJSONArray("items");
                            // If model or items is missing, the exception is swallowed before
                            // searchResults is replaced, so the previous suggestions are shown
                            // again. A failure partway through keeps the items parsed so far.
                            int size = resultArray.length();
                            OrderSearchActivity.this.searchResults = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                JSONObject itemJson = (JSONObject) resultArray.get(i);
                                SearchItem searchItem = new SearchItem();
                                searchItem.label = itemJson.optString("label");
                                searchItem.value = itemJson.optString("value");
                                searchResults.add(searchItem);
                            }
                        } catch (Exception e) {
                        }
                        updateResults();
                    }

                    @Override
                    public void onResponseError(String api, String retType, JSONObject object) {
                    }
                });
    }

    /**
     * The intent must carry at least one search field; otherwise the screen finishes and returns
     * before any listeners or the suggestion list are set up.
     */
    public final void initData() {
        searchFields = getIntent().getParcelableArrayListExtra("search_field");
        mtopApi = getIntent().getStringExtra("mtop_api");
        currentTab = getIntent().getStringExtra("key_cur_tab");
        if (searchFields == null || searchFields.isEmpty()) {
            finish();
            return;
        }
        // The first field is the default until the user picks another from the popup.
        selectedField = searchFields.get(0);
        final int size = searchFields.size();
        final String[] titles = new String[size];
        for (int i = 0; i < size; i++) {
            titles[i] = searchFields.get(i).title;
        }

        sortFieldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldPopupWindow != null) {
                    fieldPopupWindow.togglePopupWindow();
                }
            }
        });
        fieldPopupWindow = new ListPopupWindow(this, sortFieldView);
        fieldPopupWindow.setMenuBgRes(R.drawable.qui_popup_menu_left_down);
        // Each popup item carries its index so the click can pick the matching SearchFieldData;
        // the two lines at the end of the loop reselect the first title on every pass, with the
        // same result.
        for (int i = 0; i < size; i++) {
            final int index = i;
            final String title = titles[i];
            fieldPopupWindow.addItem(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("select pos text: ").append(titles[index]);
                    fieldPopupWindow.setSelectItem(title);
                    sortFieldView.setText(title);
                    selectedField = searchFields.get(index);

                    // Changing the field re-runs the current kind of search: an order load with
                    // the box text in reverse mode, or a suggestion request otherwise.
                    if (isReverseOrderQuery()) {
                        keyword = searchEditText.getText().toString();
                        loadSearchData();
                    } else {
                        onSearch();
                    }
                }
            });
            fieldPopupWindow.setSelectItem(titles[0]);
            sortFieldView.setText(titles[0]);
        }

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, on key up, cancels any pending suggestion search and loads orders with
                // the raw box text. The event is consumed so the box gets no newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    OrderSearchActivity.this.keyword = searchEditText.getText().toString();
                    if (searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    loadSearchData();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The watcher is attached only after the listeners and field defaults are in place.
        searchEditText.addTextChangedListener(searchTextWatcher);
        initRecyclerView();
    }

    /**
     * Needs a selected field and a non-empty keyword. Reverse queries send tab "All" with no
     * header, and normal order search sends "all" with a header; the fragment builds the request
     * params from these fields.
     */
    public void loadSearchData() {
        if (selectedField == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        resultList.setVisibility(View.GONE);
        showProgress();
        searchFragment.clearData();
        searchFragment.searchKey = selectedField.name;
        searchFragment.searchTerm = keyword;
        searchFragment.searchTab = isReverseOrderQuery() ? "All" : "all";
        // 订单搜索带header
        searchFragment.showHeader = !isReverseOrderQuery();
        OrderListDataManager.getInstance().loadOrderList(
                mtopApi,
                searchFragment.buildRequestParams(false),
                false,
                new OrderListDataManager.LoadCallback() {
                    @Override
                    public void onFailure() {
                        hideProgress();
                        searchFragment.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(OrderData orderData, boolean isSupportAllOrderTab) {
                        hideProgress();
                        showEmptyView(false);
                        // showEmptyView(false) makes the suggestion list visible, so it is hidden
                        // again here to leave only the fragment's orders on screen.
                        resultList.setVisibility(View.GONE);
                        searchFragment.setResultShown(true);
                        searchFragment.showOrderData(orderData);
                    }
                });
    }

    /**
     * Hides the progress indicator and shows a long "try later" toast.
     */
    public void onLoadDataError() {
        hideProgress();
        ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);
    }

    /**
     * A null order returns before hideProgress. Otherwise the data goes to the current fragment
     * only when it is an OrderListFragment. Any exception shows a toast, and progress is hidden in
     * both cases.
     */
    public void onFirstLoadData(OrderData orderData) {
        if (orderData == null) {
            return;
        }
        try {
            if (mCurrentFragment instanceof OrderListFragment) {
                ((OrderListFragment) mCurrentFragment).setOrderData(orderData);
                ((OrderListFragment) mCurrentFragment).showOrderData(orderData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);
        }
        hideProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_search_main);

        setStatusBarTranslucent();
        initViews();
        initData();

        // Attaches the fragment by name and keeps it as searchFragment; the cast assumes this page
        // is an OrderSearchFragment.
        gotoFragmentNoBack("order_search_page");
        searchFragment = (OrderSearchFragment) mCurrentFragment;
        AnalyticsTracker.skipPage2(this);
    }

    @Override
    public int getContainerViewId() {
        return R.id.order_search_content;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "Page_order_search");
    }

    @Override
    public String getMtopApi() {
        return mtopApi;
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.updatePageProperties4(this, OrderActions.orderSearch, null);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("pagefragment", true);
    }

    /**
     * Type 1 is used after a search returns nothing; type 0 is used at start and when the box is
     * cleared.
     */
    public void showEmptyView(boolean show) {
        showEmptyView(show, 1);
    }

    /**
     * The empty view is created on first show and placed below the title container. A hide request
     * before it exists does nothing and leaves the list's visibility unchanged; otherwise the list
     * is always shown opposite to it.
     */
    public void showEmptyView(boolean show, int emptyType) {
        if (!show && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView.build();
            RelativeLayout parentView = (RelativeLayout) findViewById(R.id.search_bar);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.order_search_title_container);
            parentView.addView(emptyView, layoutParams);
        }
        emptyView.setEmptyType(emptyType);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        resultList.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
