/*
 * A dialog pinned to the bottom of the screen that lists either vouchers or products and hands
 * back the ones the user picks. The constructor builds the views and an ItemPresenter in initView,
 * then picks a voucher or product adapter from the SelectType and starts one load. The presenter's
 * success callbacks append the results to that adapter. The submit button passes the adapter's
 * selected items to the optional listener and then closes the dialog.
 */
package com.sc.lazada.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.adapter.BaseListAdapter;
import com.sc.lazada.adapter.ProductListAdapter;
import com.sc.lazada.adapter.VoucherListAdapter;
import com.sc.lazada.bean.ProductItem;
import com.sc.lazada.bean.VoucherResultBean;
import com.sc.lazada.presenter.ItemPresenter;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import dev.resources.app.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemSelectDialog extends Dialog implements ItemPresenter.OnGetProductCallback, ItemPresenter.OnGetVoucherCallback {

    private ItemPresenter presenter;
    /**
     * Paging offset sent with the product request; initView sets it to 0, so the first load asks
     * from the start.
     */
    private int offset;
    /**
     * Either a VoucherListAdapter or a ProductListAdapter, chosen in the constructor; the load
     * callbacks fill it and the submit button reads its selection.
     */
    private BaseListAdapter adapter;
    private RecyclerView recyclerView;
    private View layoutSearch;
    private View btnSubmit;

    public enum SelectType {
        VOUCHER(),
        PRODUCT()
    }

    public ItemSelectDialog(Context context, SelectType selectType) {
        super(context, R.style.BottomDialog);
        // Must run before the branches below, because it creates the presenter and finds
        // layoutSearch and recyclerView, which they use.
        initView();
        if (selectType == SelectType.VOUCHER) {
            adapter = new VoucherListAdapter(getContext(), new ArrayList<>(), 0);
            // Vouchers are loaded with no keyword, so the search bar is hidden and the request
            // carries an empty parameter map.
            layoutSearch.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<>();
            presenter.loadVouchers(params);
        } else {
            adapter = new ProductListAdapter(getContext(), new ArrayList<>(), 0);

            HashMap<String, String> params = new HashMap<>();
            params.put("offset", String.valueOf(offset));
            params.put("keyword", "");
            presenter.loadSmartProducts(params);

        }
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        setContentView(R.layout.dialog_item_select);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The dialog takes the full screen width and two thirds of the height; for example, a 1920
        // px tall screen gives a 1280 px dialog.
        window.setLayout(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() * 2 / 3);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        layoutSearch = findViewById(R.id.layout_search);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (submitListener != null) {
                    submitListener.onSubmit(adapter.getSelectedItems());
                }
                dismiss();
            }
        });

        offset = 0;
        presenter = new ItemPresenter();
        // This dialog registers for both callbacks, so whichever load the constructor starts
        // reports back here.
        presenter.setProductCallback(this);
        presenter.setVoucherCallback(this);
    }


    public void removeItem(int removingItemPosition) {
        adapter.setSelectLimit(removingItemPosition);
    }

    private OnSubmitListener submitListener;

    public interface OnSubmitListener {
        void onSubmit(List list);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onGetProductSuccess(ProductItem productItem) {
        // Results are added to what the adapter already holds; a null response or a null data list
        // leaves it unchanged.
        if (productItem != null && productItem.getData() != null) {
            adapter.addItems(productItem.getData());
        }
    }

    @Override
    public void onGetProductFail() {
    }

    @Override
    public void onGetVoucherSuccess(VoucherResultBean voucherResultBean) {
        if (voucherResultBean != null) {
            if (voucherResultBean.result != null) {
                adapter.addItems(voucherResultBean.result);
            }
        }
    }

    @Override
    public void onGetVoucherFail() {

    }
}
