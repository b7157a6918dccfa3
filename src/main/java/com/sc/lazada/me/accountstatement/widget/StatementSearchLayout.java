/*
 * Search bar that pairs a selectable search rule with a text field. init must be called with a
 * non-empty rule list before any click or key press, because it sets the current rule to the first
 * entry, and the popup and search code read mList and mCurrentSearchItem. A search starts from the
 * Enter key, the search icon, or picking a rule in the popup. Every path runs loadSearchData,
 * which writes the typed text into the current SearchItem and hands that same object to the
 * listener.
 */
package com.sc.lazada.me.accountstatement.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.me.accountstatement.model.SearchItem;
import com.shop.sellercenter.R;

import java.util.List;

public class StatementSearchLayout extends LinearLayout implements View.OnClickListener {

    private TextView mTvSearchRule;

    private ImageView mIvSearchDropdown;

    private ImageView mIvSearch;

    /**
     * Anchor view under which the rule popup is dropped down.
     */
    private View llyt_search_container;

    private EditText mEtSearch;

    private Context mContext;

    private PopupWindow mPopupWindow;
    private LinearLayout mLlytContainer;
    private List<SearchItem> mList;
    /**
     * Currently chosen rule; its value field is overwritten with the query text on each search.
     */
    private SearchItem mCurrentSearchItem;

    private ProductSearchListener mListener;

    public interface ProductSearchListener {
        void searchAction(SearchItem searchItem);
    }

    public StatementSearchLayout(Context context) {
        this(context, null);
    }

    public StatementSearchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatementSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        inflater.inflate(R.layout.statement_search_layout, this, true);

        llyt_search_container = findViewById(R.id.llyt_search_container);
        mTvSearchRule = findViewById(R.id.tv_search_rule);
        mTvSearchRule.setOnClickListener(this);
        mIvSearchDropdown = findViewById(R.id.iv_search_dropdown);
        mIvSearchDropdown.setOnClickListener(this);
        mIvSearch = findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);
        mEtSearch = findViewById(R.id.et_search);

        initPopupWindow();
    }

    private void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.statement_search_popup_layout, null);
        // The popup spans the full width, wraps its height, and is focusable from construction.
        mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        mPopupWindow.setBackgroundDrawable(null);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopupWindow.setFocusable(true);

        // 设置 Poppup view
        mLlytContainer = popupWindowView.findViewById(R.id.llyt_container);
    }

    private void loadSearchData() {
        String searchText = mEtSearch.getText().toString();
        // Nothing is sent when no rule is chosen yet or the field is empty, so the listener never
        // sees an empty query.
        if (mCurrentSearchItem == null || TextUtils.isEmpty(searchText)) {
            return;
        }
        // The value is written into the SearchItem from the caller's list itself, so that entry
        // keeps the last query text.
        mCurrentSearchItem.value = searchText;
        if (mListener != null) {
            mListener.searchAction(mCurrentSearchItem);
        }
    }

    private void showPopupWindow(View view, List<SearchItem> itemList, SearchItem currentSearchItem) {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        // Rows are rebuilt on every opening so the highlight follows the current rule.
        mLlytContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (SearchItem  item : itemList) {
            View contentView = inflater.inflate(R.layout.statement_search_popup_item_layout, null);
            TextView textView = contentView.findViewById(R.id.tv_title);
            textView.setText(item.title);
            // Rules are matched by key, so currentSearchItem must not be null, and duplicate keys
            // would highlight several rows.
            if (item.key.equals(currentSearchItem.key)) {
                textView.setTextColor(Color.parseColor("#416EF4"));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
            // Picking a row closes the popup, makes that rule current, shows its title, and
            // searches at once with the existing text. With an empty field, only the rule changes.
            contentView.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                mCurrentSearchItem = item;
                mTvSearchRule.setText(item.title);
                loadSearchData();
            });
            mLlytContainer.addView(contentView);
        }

        mPopupWindow.showAsDropDown(view);
    }

    /**
     * 隐藏软键盘弹出
     */
    public void hideSoftInput() {
        if (mEtSearch != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void init(List<SearchItem> searchRules) {
        mList = searchRules;
        // get(0) throws on an empty list, so at least one rule is required, and the first one is
        // the default.
        mCurrentSearchItem = searchRules.get(0);
        mTvSearchRule.setText(mCurrentSearchItem.title);
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter triggers a search, so one press sends one query. Returning
            // true consumes it, while other keys return false and reach the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_UP)) {
                loadSearchData();
                return true;
            }
            return false;
        });

        // Popup soft input
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(mEtSearch, 0);
                }
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // The rule text and the dropdown arrow both open the same popup, anchored on the search
        // container.
        if (v == mTvSearchRule || v == mIvSearchDropdown) {
            showPopupWindow(llyt_search_container, mList, mCurrentSearchItem);
        } else if (v == mIvSearch) {
            loadSearchData();
        }
    }

    public void setSearchListener(ProductSearchListener listener) {
        // A null listener is ignored, so this method can replace a listener but never clear it.
        if (listener != null) {
            mListener = listener;
        }
    }
}
