/*
 * A product search bar with a rule label that opens a drop-down of search fields, a text box, and
 * a search icon. Search fields come from an ISearchItemProvider given through update, and a chosen
 * field is passed back to that provider before searching. Pressing Enter, tapping the icon and
 * picking a field all end in loadSearchData. It reports the typed keyword to the
 * ProductSearchListener, or shows a toast when the box is empty.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.products.beans.SearchItem;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

public class ProductSearchLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View llyt_search_container;
    private TextView mTvSearchRule;
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private PopupWindow mPopupWindow;
    private LinearLayout mLlytContainer;
    @Nullable
    private ISearchItemProvider mSearchItemProvider;
    @Nullable
    private ProductSearchListener mListener;

    public ProductSearchLayout(Context context) {
        this(context, null);
    }

    public ProductSearchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_product_search, this, true);

        llyt_search_container = findViewById(R.id.llyt_search_container);
        mTvSearchRule = findViewById(R.id.tv_search_rule);
        mTvSearchRule.setOnClickListener(this);
        mIvSearch = findViewById(R.id.iv_search);
        mIvSearch.setOnClickListener(this);
        mEtSearch = findViewById(R.id.et_search);
        initPopupWindow();
        // Only the key-up of Enter triggers a search, so one press searches once.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                loadSearchData();
                return true;
            }
            return false;
        });
    }

    private void initPopupWindow() {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_search_popup, null);
        // The popup is focusable and closes on outside touches; its rows are rebuilt in
        // mLlytContainer each time it is shown.
        mPopupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        //ItemView内容
        mLlytContainer = itemView.findViewById(R.id.llyt_container);
    }

    private void loadSearchData(){
        String key = mEtSearch.getText().toString();
        // An empty keyword never reaches the listener; tapping the icon with a blank box only
        // shows the hint toast.
        if (TextUtils.isEmpty(key)){
            ToastUtils2.showShortResToast(mContext, R.string.global_products_search_enterkw);
            return;
        }
        if (mListener != null){
            mListener.searchAction(key);
        }
    }

    private void showPopupWindow(View anchorView, List<SearchItem> searchItems, SearchItem selectedItem) {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        // Old rows are removed so repeated opening does not stack duplicates. Rows are matched to
        // the current selection by key, and the match gets a check icon.
        mLlytContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final SearchItem searchItem : searchItems) {
            View itemView = inflater.inflate(R.layout.layout_product_search_popup_item, null);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(searchItem.title);
            if (searchItem.key.equals(selectedItem.key)){
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_product_search_keyword_selected, 0);
            } else {
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            // On a pick, this closes the popup, records the choice with the provider and shows its
            // title on the label. It then searches again with the current keyword and logs a click
            // event named after the field key.
            itemView.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                if (mSearchItemProvider != null){
                    mSearchItemProvider.selectSearchItem(searchItem);
                }
                mTvSearchRule.setText(searchItem.title);
                loadSearchData();
                AnalyticsTracker.sendEvent("Page_products", "Page_products_click_" + searchItem.key);
            });
            mLlytContainer.addView(itemView);
        }
        // The label is marked selected while the popup is open and cleared on any dismissal,
        // whether by a pick or by an outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvSearchRule.setSelected(false);
            }
        });
        mTvSearchRule.setSelected(true);
        // Anchored under the whole search container with a 6dp gap.
        mPopupWindow.showAsDropDown(anchorView, 0, DisplayUtils.dpToPxInt(6));
    }

    public void hideSoftInput() {
        if (mEtSearch != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvSearchRule && mSearchItemProvider != null){
            showPopupWindow(llyt_search_container, mSearchItemProvider.getSearchItems(), mSearchItemProvider.selectedSearchItem());
        } else if (v == mIvSearch){
            loadSearchData();
        }
    }

    public void setSearchListener(@Nullable ProductSearchListener listener) {
        mListener = listener;
    }

    public void update(ISearchItemProvider searchItemProvider) {
        // The provider must be non-null and have a selected item, since its title is read right
        // away.
        mSearchItemProvider = searchItemProvider;
        mTvSearchRule.setText(mSearchItemProvider.selectedSearchItem().title);
    }

    public interface ProductSearchListener {
        void searchAction(String searchKey);
    }

    public interface ISearchItemProvider {
        @NonNull
        List<SearchItem> getSearchItems();

        @NonNull
        SearchItem selectedSearchItem();

        void selectSearchItem(@NonNull SearchItem searchItem);
    }
}
