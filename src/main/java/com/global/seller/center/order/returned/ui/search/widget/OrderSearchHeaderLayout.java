/*
 * Provides the search bar for returned orders: a rule picker, a text field, a clear button and a
 * cancel button. init fills the popup with SearchItem choices and installs the key listener and
 * text watcher, so it has to be called once the view is built. Typing is debounced through a
 * main-thread Handler, and a search fires one second after the last change. Pressing Enter or
 * picking a rule searches at once. Each search writes the typed text into the chosen SearchItem
 * and hands that same object to the single registered listener.
 */
package com.global.seller.center.order.returned.ui.search.widget;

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
import com.global.seller.center.order.returned.bean.search.SearchItem;
import com.shop.sellercenter.R;

import java.util.List;

public class OrderSearchHeaderLayout extends LinearLayout {

    private List<SearchItem> mList;
    /**
     * The chosen rule; loadSearchData writes the typed text into its value field, changing the
     * shared list item itself.
     */
    private SearchItem mCurrentSearchKey;

    private OrderSearchHeaderListener mListener;

    private TextView mCancelView;
    private EditText mEditTextView;
    private TextView mSearchRuleView;
    private ImageView mClearView;
    private OrderSearchHeaderPopupLayout mPopupLayout;


    //添加搜索关键字去搜索的功能，联想式
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the watcher, the Enter key and cancel, which all remove it from mainHandler; this
     * keeps at most one delayed search pending.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            loadSearchData();
        }
    };

    public OrderSearchHeaderLayout(Context context) {
        this(context, null);
    }

    public OrderSearchHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSearchHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view and attaches it, so the child lookups below find their views.
        LayoutInflater.from(context).inflate(R.layout.order_returned_widget_search, this, true);
        setPadding();
        mCancelView = findViewById(R.id.cancel);
        mEditTextView = findViewById(R.id.edit_text);
        mSearchRuleView = findViewById(R.id.search_rule);
        mClearView = findViewById(R.id.clear);

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditTextView != null) {
                    hideSoftInput(mEditTextView);
                }
                // Drops any pending debounced search so it does not fire after the screen is
                // cancelled.
                mainHandler.removeCallbacks(delayRunnable);
                if (mListener != null) {
                    mListener.cancelAction();
                }
            }
        });

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the text watcher, which hides this button and schedules a search;
                // the search then does nothing because the text is empty.
                mEditTextView.setText("");
            }
        });

        mSearchRuleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupLayout != null) {
                    mPopupLayout.show();
                }
            }
        });

        // Anchored to the rule label, so the menu drops below it; the left-down background
        // replaces the popup's default.
        mPopupLayout = new OrderSearchHeaderPopupLayout(context, mSearchRuleView);
        mPopupLayout.setBackgroundRes(R.drawable.order_returned_popup_menu_left_down);
    }

    /**
     * In immersive mode the bar sits under the status bar: top padding equals its height, and
     * total height adds the title bar, e.g. 24 px plus 48 px gives 72 px.
     */
    private void setPadding() {
        if (DeviceUtils2.isImmersive()) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
            this.setPadding(0, statusBarHeight, 0, 0);
            statusBarHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
            this.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight));
        } else {
            // Calls the four-argument View overload, not this method again.
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Null is ignored and the old listener kept; a non-null one replaces it.
     */
    public void addHeaderListener(OrderSearchHeaderListener listener) {
        if (listener != null) {
            this.mListener = listener;
        }
    }

    public void init(List<SearchItem> list) {
        this.mList = list;
        // The first item is the starting rule, so an empty list throws here.
        this.mCurrentSearchKey = this.mList.get(0);
        for (final SearchItem item : mList) {
            // Menu rows are keyed by title; picking one updates the label and key, then searches
            // immediately if text is present.
            mPopupLayout.addItem(item.title, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSearchRuleView.setText(item.title);
                    mCurrentSearchKey = item;
                    loadSearchData();
                }
            });
        }
        mSearchRuleView.setText(mCurrentSearchKey.title);
        mEditTextView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on key release and consumes it, cancelling the delayed search so one
                // Enter gives one request.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (delayRunnable != null) {
                        mainHandler.removeCallbacks(delayRunnable);
                    }
                    loadSearchData();
                    return true;
                }
                return false;
            }
        });
        mEditTextView.addTextChangedListener(watcher);
    }

    /**
     * Skips when the text is empty; whitespace-only text still searches, because isEmpty does not
     * trim.
     */
    private void loadSearchData() {
        String keyWord = mEditTextView.getText().toString();
        if (mCurrentSearchKey != null && !TextUtils.isEmpty(keyWord)) {
            mCurrentSearchKey.value = keyWord;
            if (mListener != null) {
                mListener.search(mCurrentSearchKey);
            }
        }
    }

    public interface OrderSearchHeaderListener {
        void cancelAction();
        void search(SearchItem item);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (delayRunnable != null) {
                // Each change cancels the earlier delayed search, so only the last edit's timer
                // survives.
                mainHandler.removeCallbacks(delayRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Visibility uses the trimmed text, so spaces alone keep the clear button hidden.
            mClearView.setVisibility(editable.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
            // A search runs 1000 ms after the final change; e.g. typing at 0, 400 and 900 ms
            // searches at 1900 ms.
            mainHandler.postDelayed(delayRunnable, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

}
