/*
 * A drop-down popup that lists the device's albums from a cursor. The list starts empty; each show
 * starts AlbumLoaderHelper with this object as its callback, and each delivered cursor is swapped
 * into the adapter. Dismissing the popup destroys the loader before the optional dismiss listener
 * is told, so every show loads the albums afresh. Item clicks go straight to the listener set on
 * the list view.
 */
package com.taobao.android.pissarro.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

/**
 * The album list that drops down under the album name: loads the device's albums each time it shows.
 */
public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

    private final PopupWindow popupWindow;
    private final ListView listView;
    private final AlbumAdapter adapter;
    private final AlbumLoaderHelper loaderHelper;
    private PopupWindow.OnDismissListener dismissListener;

    public AlbumPopupWindow(FragmentActivity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.laz_feed_generator_picker_album_popup_window, null);
        listView = contentView.findViewById(R.id.list);
        // The adapter starts with no cursor until the loader delivers one.
        adapter = new AlbumAdapter(activity, null, false);
        listView.setAdapter(adapter);
        loaderHelper = new AlbumLoaderHelper(activity);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, is what lets outside touches dismiss the
        // popup on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup receive key events, so the back key dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The loader is released on every dismissal, whether it comes from hide(), an
                // outside tap or the back key.
                loaderHelper.destroy();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Replaces the wrap-content height set in the constructor.
     */
    public void setContentHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void show(View anchor) {
        // Loading starts before the popup shows, and the list fills in when the data arrives.
        loaderHelper.startLoading(this);
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void hide() {
        // Only a popup that is showing gets dismissed, so hide on a hidden popup fires no dismiss
        // callback.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadFinished(Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        // The adapter is emptied when the loader resets its data.
        adapter.swapCursor(null);
    }
}
