/*
 * A search screen for return orders. The user types into the input field, then taps the search
 * button, presses the keyboard's search action, or taps retry. Each of these calls doSearch, which
 * sends the text to CustomReturnModel. The model reports back through obtainReturnOrderData. The
 * rows are wrapped as list items for CustomReturnHomeListAdapter, and the error or empty panel is
 * toggled. A row's view action comes back through clickViewReturnActivity and asks the model for
 * that order's status history. The history result opens a bottom sheet listing the status changes.
 */
package com.sc.lazada.order.customreturn;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sc.lazada.order.customreturn.adapter.CustomReturnHomeListAdapter;
import com.sc.lazada.order.customreturn.adapter.StatusHistoryAdapter;
import com.sc.lazada.order.customreturn.dto.CustomReturnHomeItemData;
import com.sc.lazada.order.customreturn.dto.HistoryData;
import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;
import com.sc.lazada.order.customreturn.dto.SummaryData;
import com.sc.lazada.order.customreturn.model.CustomReturnModel;
import com.sc.lazada.order.customreturn.widget.ReturnOrderActionListener;

import app.toast.ToastUtils2;
import shop.order.core.module.R;
import lib.order.module.main.returns.helper.ReturnListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义退货-结果页
 */

public class CustomReturnSearchActivity extends AbsBaseActivity implements TextView.OnEditorActionListener, CustomReturnModel.CustomReturnCallback
        , ReturnOrderActionListener {

    /**
     * Holds only return order rows here, so every item reaching it has view type 3.
     */
    private RecyclerView resultListView;
    private CustomReturnHomeListAdapter adapter;
    /**
     * Container for both the error view and the empty view, shown or hidden as a whole by
     * setErrorOrEmptyView.
     */
    private ViewGroup errorLayout;
    private View errorView;
    private View emptyView;
    private View retryBt;
    private ImageView backImg;
    private EditText inputTv;
    private TextView searchBt;
    /**
     * Created in initData, so it stays null until onCreate has run both init steps.
     */
    private CustomReturnModel model;

    /**
     * Wraps each order in its own list item, in the same order, so the adapter can tell its kind.
     * A null list gives a new empty list rather than null, so callers can pass it straight to
     * setData2.
     */
    private List<CustomReturnHomeItemData> convertOrignalData2HomeData(List<ReturnOrderItemData> orignalData) {
        if (orignalData == null) {
            return new ArrayList<>();
        }
        List<CustomReturnHomeItemData> result = new ArrayList<>();
        for (int i = 0; i < orignalData.size(); i++) {
            CustomReturnHomeItemData itemData = new CustomReturnHomeItemData();
            // view type of a return order row
            itemData.viewType = 3;
            itemData.returnOrderData = orignalData.get(i);
            result.add(itemData);
        }
        return result;
    }

    /**
     * Reads the field's current text on every call, so retry repeats whatever is typed now. An
     * empty field is still sent. All other arguments are fixed, so each search asks for the same
     * request shape.
     */
    private void doSearch() {
        String input = inputTv.getText().toString();
        model.requestOrderList("", 1, 20, "", input, 0, false);
    }

    /**
     * Builds a new StatusHistoryAdapter for each dialog, so no history from an earlier dialog
     * carries over. The close button dismisses only the dialog passed in.
     */
    private void handleDialogView(View dialogView, BottomSheetDialog dialog, List<HistoryData> dataList) {
        dialogView.findViewById(R.id.status_history_close).setOnClickListener(v -> dialog.dismiss());
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.status_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StatusHistoryAdapter adapter = new StatusHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setData2(dataList);
    }

    /**
     * Registers this activity for the model's results, so the model's callbacks arrive on the
     * obtain methods below.
     */
    private void initData() {
        model = new CustomReturnModel();
        model.setDataCallback(this);
    }

    /**
     * The search button, the keyboard search action and the error retry button all lead to
     * doSearch. The adapter reports row taps back to this activity through
     * setReturnOrderActionListener.
     */
    private void initView() {
        backImg = (ImageView) findViewById(R.id.custom_return_search_back);
        inputTv = (EditText) findViewById(R.id.custom_return_search_input);
        searchBt = (TextView) findViewById(R.id.custom_return_search_bt);
        resultListView = (RecyclerView) findViewById(R.id.custom_return_search_list);
        resultListView.setLayoutManager(new LinearLayoutManager(this));
        backImg.setOnClickListener(v -> finish());
        searchBt.setOnClickListener(v -> doSearch());
        inputTv.setOnEditorActionListener(this);
        adapter = new CustomReturnHomeListAdapter(this, new ReturnListHelper(this));
        resultListView.setAdapter(adapter);
        adapter.setReturnOrderActionListener(this);

        errorLayout = (ViewGroup) findViewById(R.id.error_layout);
        errorView = findViewById(R.id.response_error_view);
        emptyView = findViewById(R.id.no_data_view);
        retryBt = findViewById(R.id.error_retry_view);

        retryBt.setOnClickListener(v -> doSearch());
    }

    /**
     * When show is false, isError is ignored and the whole panel is hidden. When show is true,
     * exactly one child is visible. For example, (true, true) shows the error view and hides the
     * empty view.
     */
    private void setErrorOrEmptyView(boolean show, boolean isError) {
        if (!show) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            if (isError) {
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early if the activity is finishing or destroyed, because showing a dialog attached
     * to a dead window fails. A history reply can arrive after the user has left the screen.
     */
    private void showHistoryDialog(List<HistoryData> dataList) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.layout_custom_return_history_dialog, null);
        handleDialogView(dialogView, dialog, dataList);
        dialog.setContentView(dialogView);
        // Clears the Material bottom sheet container's background so only the inflated layout's
        // own background is drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void obtainSummary(boolean success, List<SummaryData> list, String errorMsg) {

    }

    /**
     * Ignores a null item. Otherwise it passes the trade order, return order and order line ids to
     * the history request.
     */
    @Override
    public void clickViewReturnActivity(ReturnOrderItemData.ReturnOrderInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }
        model.requestHistory(itemInfo.tradeOrderId, itemInfo.returnOrderId, itemInfo.orderLineId);
    }

    /**
     * A successful reply with no entries opens nothing and shows no message. A failed reply only
     * shows a toast of errorMsg.
     */
    @Override
    public void obtainHistoryData(boolean success, List<HistoryData> list, String errorMsg) {
        if (success) {
            if (list == null || list.isEmpty()) {
                return;
            }
            showHistoryDialog(list);
        } else {
            ToastUtils2.showShortToast(this, errorMsg);
        }
    }

    /**
     * pageNo, total and fromLoadMore are not used, so each reply sets the whole list from this
     * page alone. An empty success still passes an empty list, which clears earlier rows, and then
     * shows the empty view. A failure also clears the rows, shows the error view with retry, and
     * shows a toast.
     */
    @Override
    public void obtainReturnOrderData(boolean success, int pageNo, int total, List<ReturnOrderItemData> list, String errorMsg, boolean fromLoadMore) {
        if (success) {
            if (list == null || list.isEmpty()) {
                adapter.setData2(convertOrignalData2HomeData(list));
                setErrorOrEmptyView(true, false);
            } else {
                setErrorOrEmptyView(false, false);
                List<CustomReturnHomeItemData> result = convertOrignalData2HomeData(list);
                adapter.setData2(result);
            }
        } else {
            adapter.setData2(convertOrignalData2HomeData(null));
            setErrorOrEmptyView(true, true);
            ToastUtils2.showShortToast(this, errorMsg);
        }
    }

    /**
     * initView must run first. initData then creates the model that the listeners set in initView
     * call.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_custom_return_search);
        initView();
        initData();
    }

    /**
     * Only IME_ACTION_SEARCH starts a search. Returning false leaves the event unconsumed, so the
     * editor's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
        }
        return false;
    }
}
