/*
 * Shows address search suggestions in a drop-down popup under an anchor view, switching between a
 * result list and an empty view with an optional pin. show checks its inputs and calls showAt,
 * which skips finishing or destroyed activities and calls showPopup to build the window lazily.
 * show then sizes the list and passes the tips and the item listener to the adapter. dismissPopup
 * always nulls the window, so the next show inflates fresh views and a new adapter.
 */
package com.sc.lazada.me.warehouse.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.warehouse.adapter.AddressSearchAdapter;
import com.sc.lazada.me.warehouse.adapter.OnRecyclerViewItemClickListener;
import com.sc.lazada.me.warehouse.bean.AddressSearchTip;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchPopup {

    /**
     * Created together with the popup views in showPopup, so it is null until the first build and
     * is replaced after each dismissPopup.
     */
    public AddressSearchAdapter adapter;
    public Activity activity;
    public RecyclerView recyclerView;
    public PopupWindow popupWindow;
    public View.OnClickListener onEmptyClickListener;
    public View emptyView;

    public AddressSearchPopup(Activity activity) {
        this.activity = activity;
    }

    public void clearResults() {
        adapter.setTips(new ArrayList<>());
        dismissPopup();
    }

    /**
     * Builds the window only when none exists. An existing window just swaps list and empty-view
     * visibility, so showPin takes effect only at build time. When emptyEnable is true the empty
     * view shows and the list hides.
     */
    public final void showPopup(boolean showPin, boolean emptyEnable) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.address_search_result_popup, null);

            recyclerView = view.findViewById(R.id.rv_search_result);
            emptyView = view.findViewById(R.id.empty);
            View pin = emptyView.findViewById(R.id.pin);

            recyclerView.setVisibility(emptyEnable ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(emptyEnable ? View.VISIBLE : View.GONE);

            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches dismiss the popup. Because the window is not focusable, keyboard
            // focus stays with the window beneath it, and INPUT_METHOD_NEEDED lets the popup sit
            // alongside the soft keyboard.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            adapter = new AddressSearchAdapter();
            recyclerView.setAdapter(adapter);
            pin.setVisibility(showPin ? View.VISIBLE : View.GONE);
            // The listener field is read at click time, so setEmptyClickListener may be called
            // before or after the popup is built.
            pin.setOnClickListener(view1 -> {
                if (null != onEmptyClickListener) {
                    onEmptyClickListener.onClick(view1);
                }
            });
        } else {
            emptyView.setVisibility(emptyEnable ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(!emptyEnable ? View.VISIBLE : View.GONE);
        }
    }

    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            popupWindow.dismiss();
        }
        // Reset even when the window was not showing, which forces a full rebuild on the next
        // showPopup.
        popupWindow = null;
    }

    /**
     * With fewer than five items the list wraps its content, and five or more cap it at the
     * dimension resource height: 3 tips wrap, while 7 tips get the fixed height. The list's layout
     * params must be FrameLayout params or the cast throws.
     */
    public final void adjustPopupHeight(int listSize) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (listSize < 5) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int popupHeight = activity.getResources().getDimensionPixelOffset(
                    R.dimen.laz_address_search_recyclerview_height);
            layoutParams.height = popupHeight;
        }
        recyclerView.setLayoutParams(layoutParams);
    }


    public void setEmptyClickListener(View.OnClickListener onClickListener) {
        onEmptyClickListener = onClickListener;
    }

    public final void showAt(View anchor, boolean showPin, boolean emptyEnable) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showPopup(showPin, emptyEnable);
        // A popup that is already visible keeps its position, and only the visibility toggles from
        // showPopup apply.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
    }

    public void show(View anchor, boolean showPin, List<AddressSearchTip> tips, OnRecyclerViewItemClickListener<AddressSearchTip> itemClickListener) {
        if (anchor == null || tips == null || itemClickListener == null) {
            return;
        }
        showAt(anchor, showPin, tips.isEmpty());
        // showAt returns without building when the activity is finishing or destroyed, which
        // leaves the window null.
        if (popupWindow == null) {
            return;
        }
        adjustPopupHeight(tips.size());
        adapter.setItemClickListener(itemClickListener);
        adapter.setTips(tips);
    }

}
