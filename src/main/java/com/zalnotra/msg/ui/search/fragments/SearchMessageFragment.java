/*
 * Shows message search inside one conversation: a title bar with a keyword box, a results list
 * with pull-up loading at the bottom, and tips for empty results and for a search in progress.
 * onViewCreated binds the views, then builds the list, adapter and presenter, then wires the
 * listeners. Only after that does it tell the host through onFragmentInitFinish, so
 * setSearchParams should wait for that call because it writes into views. Requests go out through
 * the presenter, which answers through the IMSearchView callbacks at the bottom to fill the list
 * or switch the visible state. pageIndex is the shared paging cursor across these paths.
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
import com.zalnotra.msg.ui.search.adapters.SearchMessageItemAdapter;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.view.SearchTitleBar;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageFragment extends BaseFragment implements IMSearch.IMSearchView {

    /**
     * Host callbacks. The init callback marks the point after which views, adapter and presenter
     * exist and setSearchParams can write into the views.
     */
    public interface OnFragmentEventListener {
        /**
         * 初始化完成后回调
         */
        void onFragmentInitFinish();
        /**
         * 点击搜索项
         */
        void onSearchItemClicked(SearchMessageDTO msgDTO);
    }

    public final int pageSize = 20;//每页20条

    public LinearLayout titleBarContainer;
    public SearchTitleBar titleBar;
    public TextView titleTip;
    public RecyclerView recyclerView;
    public TextView emptyView,searchingTip;
    public SwipyRefreshLayout refreshLayout;

    public List<SearchMessageDTO> messages;
    public SearchMessageItemAdapter adapter;

    public IMSearch.IMSearchPresenter presenter = null;

    /**
     * Next page to request. It starts at 1, a keyboard search resets it to 1, and refreshDataView
     * raises it by one for each non-empty page. After a first page of results it is 2, so the next
     * pull-up asks for page 2.
     */
    public int pageIndex = 1;
    public String sessionId;

    public OnFragmentEventListener listener;
    public String searchText;
    public String peerName;

    public void setListener(OnFragmentEventListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化默认搜索项
     */
    public final void initData() {
        // Must run after bindViews because the adapter is set on recyclerView. The same list
        // object is shared with the adapter, so refreshDataView edits it in place rather than
        // replacing it.
        messages = new ArrayList<>();
        adapter = new SearchMessageItemAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        // The presenter is created here, so setSearchParams skips its request if it is called
        // before onViewCreated has run.
        presenter = new SearchPresenter();
        presenter.setView(this);
    }

    public final void bindViews(View view) {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.search_swipyrefreshlayout);

        //搜索框
        titleBarContainer = (LinearLayout) view.findViewById(R.id.titlebar_container_root);
        titleTip= (TextView)view.findViewById(R.id.search_message_title);
        titleTip.setVisibility(View.VISIBLE);
        int statusHeight = getStatusBarHeight();
        // Pads the container by the status-bar height so the title bar sits below that area; a
        // height of zero or less leaves the padding untouched.
        if (statusHeight > 0) {
            titleBarContainer.setPadding(0, statusHeight, 0, 0);
        }
        titleBar = (SearchTitleBar) view.findViewById(R.id.search_titlebar);
        //列表
        recyclerView = (RecyclerView) view.findViewById(R.id.search_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        //空/搜索view
        emptyView = (TextView) view.findViewById(R.id.search_result_empty);
        searchingTip = (TextView) view.findViewById(R.id.search_searching_tip);
        //交互样式处理：修改titlebar按钮的取消、返回按钮
        titleBar.mBtnBack.setVisibility(View.GONE);
        // Cancel is the visible exit because the back arrow was just hidden; the keyboard is
        // closed before the activity finishes.
        titleBar.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                getActivity().finish();
            }
        });
    }

    /**
     * 软键盘隐藏
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleBar.mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Must run after initData because it registers the item-click listener on the adapter, and the
     * callbacks use the presenter.
     */
    public final void bindListeners() {
        //交互交互：clear/返回
        titleBar.mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which then hides this clear button.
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
        
        //搜索框状态显示/清空
        titleBar.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the box holds text, for typed and programmatic
                // changes alike, including the setText in updateTitle.
                if(TextUtils.isEmpty(s.toString())){
                    titleBar.mBtnClear.setVisibility(View.GONE);
                }else{
                    titleBar.mBtnClear.setVisibility(View.VISIBLE);
                }
            }
        });
        //输入框搜索按钮监听
        titleBar.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box returns false, which leaves the search action unconsumed and
                    // sends no request.
                    if (TextUtils.isEmpty(titleBar.mEditText.getText().toString())) {
                        return false;
                    }
                    String keyword = titleBar.mEditText.getText().toString();
                    // A new keyword starts over at page 1; refreshDataView then moves it to 2 once
                    // the first page returns results.
                    pageIndex = 1;
                    presenter.remoteSearch(sessionId, keyword, pageSize, pageIndex, false);
                    //隐藏键盘
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });


        //加载更多监听
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only the bottom direction is enabled above. The request reads the keyword from
                // the box at pull time, together with the current pageIndex.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    presenter.remoteSearch(sessionId, titleBar.mEditText.getText().toString(), pageSize, pageIndex, true);
                }
            }
        });
        //列表项点击监听
        adapter.setOnItemClickedListener(new SearchMessageItemAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(SearchMessageDTO msgDTO) {
                // The keyboard is hidden only when a host listener is set.
                if (listener != null) {
                    listener.onSearchItemClicked(msgDTO);
                    hideKeyboard();
                }

                // The session time update needs a non-empty session id and an existing presenter,
                // and it runs whether or not a host listener is set.
                if(msgDTO!=null&& !TextUtils.isEmpty(msgDTO.getSessionId()) && presenter!=null) {
                    presenter.updateSessionTime(msgDTO.getSessionId());
                }
            }
        });
    }

    /**
     * Fills the tip with peerName and puts searchText in the box with the cursor at its end, so
     * searchText must not be null here.
     */
    public void updateTitle() {
        titleTip.setText(getActivity().getString(R.string.global_im_search_chat_record_title_tip, peerName));
        titleBar.mEditText.setText(searchText);
        titleBar.mEditText.setSelection(searchText.length());
    }

    /**
     * Stores the session and texts and refreshes the title. When the presenter exists, it also
     * starts a search with the current pageIndex, which this method does not reset.
     */
    public void setSearchParams(String session, String peerName, String searchText) {
        this.sessionId = session;
        this.peerName = peerName;
        this.searchText = searchText;
        updateTitle();
        if (presenter != null) {
            presenter.remoteSearch(session, searchText, pageSize, pageIndex, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment_main_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏透明
        setTranslucentStatusBar();
        //初始化view
        bindViews(view);
        //初始化数据
        initData();
        //初始化事件监听
        bindListeners();
        //Fragment初始化完成
        if (listener != null) {
            listener.onFragmentInitFinish();
        }
    }

    /**
     * Any state value other than 0, 1 or 2 changes nothing.
     */
    public final void showState(int state) {//0-搜索结果 1-无搜索结果 2-搜索中
        switch (state) {
            case 0:
                recyclerView.setVisibility(View.VISIBLE);
                searchingTip.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                recyclerView.setVisibility(View.GONE);
                searchingTip.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 2:
                recyclerView.setVisibility(View.GONE);
                searchingTip.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshDataView(List<SearchMessageDTO> list, boolean isRefresh) {
        // The spinner stops on every response, including an empty one.
        refreshLayout.setRefreshing(false);
        // A null or empty page leaves the list, pageIndex and the visible state as they were;
        // showing the empty tip is left to showEmptyView.
        if (list == null || list.isEmpty()) {
            return;
        }
        pageIndex++;

        // With isRefresh the old results are replaced, otherwise the page is appended: 20 held
        // items plus a page of 20 gives 40.
        if (isRefresh) {
            messages.clear();
        }
        messages.addAll(list);

        // The adapter receives the box text before the redraw, so it gets the keyword present at
        // display time.
        adapter.setKeyword(titleBar.mEditText.getText().toString());

        adapter.notifyDataSetChanged();

        showState(0);

    }

    @Override
    public void showEmptyView(String searchText) {
        // An empty keyword leaves the current view as it is.
        if(TextUtils.isEmpty(searchText)) return;
        showState(1);
        emptyView.setText(getActivity().getResources().getString(R.string.global_im_search_result_empty,searchText));
    }

    @Override
    public void showSearchingView(String searchText) {
        // As with the empty tip, an empty keyword leaves the current view as it is.
        if(TextUtils.isEmpty(searchText)) return;
        showState(2);
        searchingTip.setText(getActivity().getResources().getString(R.string.global_im_search_result_searching,searchText));
    }

    @Override
    public void showLoadMore(boolean hasMore) {

    }

    @Override
    public void stopRefreshing() {
        // The null check allows a call before bindViews has run.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }
    }
}
