/*
 * Provides a search header with a text box, a picker for the field to search, a clear button and a
 * cancel button, and turns the typed text into a one-entry query map for a listener. Typing is
 * debounced through a main-thread Handler: each change cancels the pending search, and
 * afterTextChanged schedules a new one a second later. Enter and picking a field in the popup
 * search at once. init must be called with the field list before use, because it sets the current
 * field and installs the key and text listeners, and calling it again adds the popup items and the
 * watcher a second time. Cancel hides the keyboard, drops any pending search and notifies the
 * listener.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.global.seller.center.middleware.kit.utils.DeviceUtils2;
import com.global.seller.center.order.v2.bean.SearchItem;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSearchHeaderLayout extends LinearLayout{

    private TextView mCancelView;

    private EditText mEditTextView;

    private TextView mSearchRuleView;

    private ImageView mClearView;

    private OrderSearchHeaderListener mListener;

    private OrderSearchHeaderPopupLayout mPopupLayout;

    private SearchItem mCurrentSearchKey;

    private List<SearchItem> mList;

    /**
     * Main-looper handler paired with the single runnable below, so removeCallbacks can cancel
     * exactly the pending search.
     */
    private Handler mainHandler;

    private Runnable delayRunnable;

    public OrderSearchHeaderLayout(Context context) {
        this(context, null);
    }

    public OrderSearchHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSearchHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainHandler = new Handler(Looper.getMainLooper());
        delayRunnable = new Runnable() {
            @Override
            public void run() {
                loadSearchData();
            }
        };

        LayoutInflater.from(context).inflate(R.layout.order_v2_search_header_layout, this, true);
        setPadding();
        mCancelView = (TextView) findViewById(R.id.cancel);
        mEditTextView = (EditText) findViewById(R.id.edit_text);
        mSearchRuleView = findViewById(R.id.search_rule);
        mClearView = findViewById(R.id.clear);

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextView != null){
                    hideSoftInput(mEditTextView);
                }
                // Removing the pending runnable stops a debounced search from firing after the
                // user cancels.
                mainHandler.removeCallbacks(delayRunnable);
                if (mListener != null){
                    mListener.cancelAction();
                }
            }
        });

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which hides this button and schedules a
                // search. That search sends nothing, because loadSearchData skips empty text.
                mEditTextView.setText("");
            }
        });

        mEditTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows whenever the box has focus, even when it is empty, until
                // the next text change sets it from the content.
                mClearView.setVisibility((v == mEditTextView && hasFocus) ? VISIBLE : GONE);
            }
        });

        mSearchRuleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupLayout != null){
                    mPopupLayout.show();
                }
            }
        });

        mPopupLayout = new OrderSearchHeaderPopupLayout(context, mSearchRuleView);
        mPopupLayout.setBackgroundRes(R.drawable.order_v2_popup_menu_left_down);
    }

    /**
     * A null listener is ignored, so the previous listener stays.
     */
    public void addHeaderListener(OrderSearchHeaderListener listener){
        if (listener != null){
            this.mListener = listener;
        }
    }

    /**
     * searchItems must not be null, and position must be a valid index into it, or get throws.
     */
    public void init(int position, String defaultKey, List<SearchItem> searchItems) {
        this.mList = searchItems;
        mCurrentSearchKey = searchItems.get(position);
        for (SearchItem searchItem : searchItems) {
            // Each popup item switches the field, updates the label and searches at once with the
            // current text.
            mPopupLayout.addItem(searchItem.title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchRuleView.setText(searchItem.title);
                    mCurrentSearchKey = searchItem;
                    loadSearchData();
                }
            });
        }
        mSearchRuleView.setText(mCurrentSearchKey.title);

        mEditTextView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs the search, after cancelling any pending debounced
                // one, so a single press searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (delayRunnable != null) {
                        mainHandler.removeCallbacks(delayRunnable);
                    }
                    loadSearchData();
                    return true;
                }
                return false;
            }
        });

        // The watcher is added before the default text is set, so that text also schedules a
        // search one second later.
        mEditTextView.addTextChangedListener(watcher);
        if (!TextUtils.isEmpty(defaultKey)) {
            mEditTextView.setText(defaultKey);
        }
    }

    // Debounces typing: the search runs one second after the last change
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The pending search is removed here and re-posted in afterTextChanged, so only the
            // last edit in a burst survives.
            if (delayRunnable != null) {
                mainHandler.removeCallbacks(delayRunnable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mClearView.setVisibility(s.toString().trim().length() > 0 ? VISIBLE : GONE);
            // Example: typing "a" and then "b" quickly cancels the search queued after "a", and
            // one search runs one second after "b".
            mainHandler.postDelayed(delayRunnable, 1000);
        }
    };

    /**
     * Maps the selected field key, compared without regard to case, to one query parameter. For
     * example, key "customer" with text "abc" sends {buyerName=abc}. An unknown key still calls
     * the listener, but with an empty map. Empty text or no selected field sends nothing.
     */
    private void loadSearchData() {
        String searchText = mEditTextView.getText().toString();
        if (mCurrentSearchKey != null && !TextUtils.isEmpty(searchText)) {
            Map<String ,String> search = new HashMap<>();
            if ("product".equalsIgnoreCase(mCurrentSearchKey.key)) {
                search.put("productName", searchText);
            } else if ("customer".equalsIgnoreCase(mCurrentSearchKey.key)) {
                search.put("buyerName", searchText);
            } else if ("orderNumber".equalsIgnoreCase(mCurrentSearchKey.key)) {
                search.put("orderNumbers", searchText);
            } else if ("trackingNumber".equalsIgnoreCase(mCurrentSearchKey.key)) {
                search.put("trackingNumber", searchText);
            }
            if (mListener != null) {
                mListener.search(search);
            }
        }
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Leaves room for the status bar when the header is drawn beneath it
    private void setPadding() {
        if (DeviceUtils2.isTranslucentStatusBar()) {
            int statusHeight = DensityUtil.getStatusBarHeight(getContext());
            setPadding(0, statusHeight, 0, 0);
            // Example: a 24 px status bar and a 48 px title bar give a fixed height of 72 px. The
            // existing layout params are replaced with full-width RelativeLayout params.
            int height = statusHeight + getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            this.setLayoutParams(layoutParams);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * search receives the query map built from the text and the field, and cancelAction is called
     * when the cancel button is tapped.
     */
    public interface OrderSearchHeaderListener{
        void search(Map<String, String> search);

        void cancelAction();
    }
}
