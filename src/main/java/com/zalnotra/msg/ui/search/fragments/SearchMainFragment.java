/*
 * Searches chat records by keyword and lists the matches grouped per conversation. The keyboard
 * search action resets paging and asks the presenter for page 1. The presenter calls back into the
 * IMSearchView methods here: these either show the searching or empty text, or, through
 * refreshDataView, merge the returned messages, regroup them with SearchItemConverter and refill
 * the items list that SearchMainAdapter renders. A trailing footer item lets the user request the
 * next page, and conversation taps go out through OnFragmentEventListener with the current query
 * text.
 */
package com.zalnotra.msg.ui.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.search.IMSearch;
import com.zalnotra.msg.ui.search.SearchPresenter;
import com.zalnotra.msg.ui.search.adapters.SearchMainAdapter;
import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.view.SearchTitleBar;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import search.util.SearchItemConverter;

/**
 * search IM chat record
 */

public class SearchMainFragment extends BaseFragment implements IMSearch.IMSearchView {

    /**
     * Sent to the presenter as the page size, and compared with each result's size to decide
     * whether a footer is added.
     */
    public final int PAGE_SIZE = 20;
    public RecyclerView resultList;
    public LinearLayout titleBarContainer;
    public SearchTitleBar titleBar;
    public TextView emptyView;
    public TextView searchingView;
    /**
     * The same list instance the adapter renders. It is changed in place and never replaced after
     * initData.
     */
    public List<SearchItemInfo> items;
    public View placeholderView;
    public IMSearch.IMSearchPresenter presenter = null;
    // next page to request, starts at 1
    public int page = 1;
    public SwipyRefreshLayout refreshLayout;
    public SearchMainAdapter adapter;
    public OnFragmentEventListener eventListener;
    /**
     * A footer item has no id, nickname or count. Only searchType is set, and both the adapter and
     * the click handler test it against 2.
     */
    public final SearchItemInfo createFooterItem() {
        SearchItemInfo footer = new SearchItemInfo();
        // search type 2 marks the load-more footer
        footer.setSearchType(2);
        return footer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_main_layout, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews fills the view fields, initData needs resultList to attach the
        // adapter, and bindListeners needs both the title bar and the adapter.
        setTranslucentStatusBar();
        bindViews(view);
        initData();
        bindListeners();
    }

    /*-------------------------Data initialization -------------------------------- */
    public final void initData() {
        items = new ArrayList<>();
        adapter = new SearchMainAdapter(getActivity(), items);
        resultList.setAdapter(adapter);
        presenter = new SearchPresenter();
        presenter.setView(this);
    }

    public final void bindViews(View parentView) {
        refreshLayout = (SwipyRefreshLayout) parentView.findViewById(R.id.search_swipyrefreshlayout);
        titleBarContainer = (LinearLayout) parentView.findViewById(R.id.titlebar_container_root);
        int resourceId = getStatusBarHeight();
        // A positive status bar height becomes top padding, so the title bar sits below the status
        // bar made translucent just before.
        if (resourceId > 0) {
            titleBarContainer.setPadding(0, resourceId, 0, 0);
        }
        titleBar = (SearchTitleBar) parentView.findViewById(R.id.search_titlebar);
        resultList = (RecyclerView) parentView.findViewById(R.id.search_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        emptyView = (TextView) parentView.findViewById(R.id.search_result_empty);
        searchingView = (TextView) parentView.findViewById(R.id.search_searching_tip);
        // The back button is hidden here, so cancel is the visible way to leave; it also hides the
        // keyboard and finishes the activity.
        titleBar.mBtnBack.setVisibility(View.GONE);
        titleBar.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().finish();
            }
        });
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(titleBar.mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void bindListeners() {
        // No refresh listener is attached, so a pull gesture on the layout starts no load from
        // here.
        refreshLayout.setOnRefreshListener(null);
        titleBar.mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.mEditText.setText("");
            }
        });

        titleBar.mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().finish();
            }
        });
        titleBar.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    titleBar.mBtnClear.setVisibility(View.GONE);
                } else {
                    titleBar.mBtnClear.setVisibility(View.VISIBLE);
                }
            }
        });

        titleBar.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. An empty query returns false, so the
                // editor applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(titleBar.mEditText.getText().toString())) {
                        return false;
                    }
                    String keyword = titleBar.mEditText.getText().toString();
                    // Each submitted query restarts paging at 1, and the keyboard is hidden after
                    // the request is issued.
                    page = 1;
                    presenter.remoteSearch(null, keyword, PAGE_SIZE, page, false);
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemClickedListener(new SearchMainAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SearchItemInfo item) {
                // Until an event listener is set, every tap is ignored, footer taps included.
                if (eventListener != null) {
                    // A footer tap requests the current page value, which refreshDataView has
                    // already moved past the last loaded page, with isLoadMore true. The query is
                    // re-read from the edit text, so edited but unsubmitted text is used.
                    if (item.getSearchType() == 2) {
                        presenter.remoteSearch(null, titleBar.mEditText.getText().toString(), PAGE_SIZE, page, true);
                    } else {
                        eventListener.onSearchItemClicked(item, titleBar.mEditText.getText().toString());
                        hideKeyboard();
                    }
                }
            }
        });
    }

    public void setEventListener(OnFragmentEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * State 0 shows the list, 1 the empty text and 2 the searching text; each case hides the other
     * two views, and any other value leaves visibility unchanged.
     */
    public final void showState(int state) {
        switch (state) {
            case 0:
                resultList.setVisibility(View.VISIBLE);
                searchingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                resultList.setVisibility(View.GONE);
                searchingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 2:
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Raw messages gathered from the presenter. The rows are rebuilt from this whole list on each
     * result rather than appended.
     */
    public List<SearchMessageDTO> messages = new ArrayList<>();

    @Override
    public void refreshDataView(List<SearchMessageDTO> result, boolean isLoadMore) {
        // The spinner stops even for a null or empty result, which returns early and leaves items
        // and page untouched.
        refreshLayout.setRefreshing(false);
        if (result == null || result.isEmpty()) {
            return;
        }

        if (isLoadMore) {
            //flag set: drop the cached messages before adding the new ones
            messages.clear();
        }
        messages.addAll(result);
        List<SearchItemInfo> searchItemInfoList = SearchItemConverter.groupByConversation(messages);
        if (searchItemInfoList != null && !searchItemInfoList.isEmpty()) {
            // page advances only when grouping produced rows. For example, once page 1 loads it
            // becomes 2, the value the next footer tap requests.
            page ++ ;
            // Clearing items also removes the previous footer before the regrouped rows go in.
            items.clear();
            items.addAll(searchItemInfoList);
            adapter.setKeyword(titleBar.mEditText.getText().toString());
            adapter.notifyDataSetChanged();
            showState(0);
        }
        // Exactly 20 results is taken to mean more may exist; a shorter result adds no footer.
        if (result.size() == PAGE_SIZE) {
            //has loadmore data
            items.add(createFooterItem());
        }
    }

    @Override
    public void showLoadMore(boolean isShow) {

    }

    @Override
    public void showEmptyView(String keyword) {
        // An empty keyword leaves the current state untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showState(1);
        emptyView.setText(getActivity().getResources().getString(R.string.global_im_search_result_empty, keyword));
    }

    @Override
    public void showSearchingView(String keyword) {
        // An empty keyword leaves the current state untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showState(2);
        searchingView.setText(getActivity().getResources().getString(R.string.global_im_search_result_searching, keyword));
    }

    @Override
    public void stopRefreshing() {
        // refreshLayout is set only in bindViews, so a call arriving before the view exists does
        // nothing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public interface OnFragmentEventListener {
        /**
         * queryText is the edit text's current content when the row is tapped.
         */
        void onSearchItemClicked(SearchItemInfo info, String queryText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
