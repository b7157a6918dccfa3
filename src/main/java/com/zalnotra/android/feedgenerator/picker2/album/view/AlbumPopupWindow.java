/*
 * Shows a list of albums in an animated drop-down popup that is filled from an asynchronous
 * loader. Showing the popup starts the loader with this object as its callback. Loaded cursors are
 * swapped into the list adapter, and a loader reset clears it. Dismissing tears the loader down
 * and then forwards to any listener the caller registered.
 */
package com.zalnotra.android.feedgenerator.picker2.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.feedgenerator.picker2.album.adapter.AlbumAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.loader.AlbumLoaderHelper;
import com.shop.sellercenter.R;

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback{
    private PopupWindow mPopupWindow;
    private View mContentView;

    private ListView mListView;
    private AlbumAdapter mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public AlbumPopupWindow(FragmentActivity activity) {
        mPopupWindow =  new AnimationPopupWindow(activity);

        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.laz_feed_generator_picker_album_popup_window, null);
        mPopupWindow.setContentView(mContentView);

        mListView = mContentView.findViewById(R.id.list);
        // The adapter starts with no cursor, so rows appear only after onLoadFinished delivers
        // one.
        mAlbumAdapter = new AlbumAdapter(activity, null, false);
        mListView.setAdapter(mAlbumAdapter);

        mAlbumLoaderHelper = new AlbumLoaderHelper(activity);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000ff));
        // Outside touches close the popup, and focus lets it receive key events such as back.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs after the slide-out ends, because AnimationPopupWindow defers the real
                // dismiss. The loader is torn down before the caller's listener sees the
                // dismissal.
                mAlbumLoaderHelper.destory();
                if (mOnDismissListener!=null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListView.setOnItemClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        mOnDismissListener = onDismissListener;
    }

    public void setHeight(int height){
        mPopupWindow.setHeight(height);
    }

    public void dismiss(){
        mPopupWindow.dismiss();
    }

    public void showAsDropDown(View anchor){
        // The loader is started on each show and torn down on each dismiss, so the list reloads
        // every time the popup opens.
        mAlbumLoaderHelper.start(this);
        mPopupWindow.showAsDropDown(anchor,0,0);
    }

    public AlbumAdapter getAdapter(){
        return mAlbumAdapter;
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset() {
        mAlbumAdapter.swapCursor(null);
    }
}
