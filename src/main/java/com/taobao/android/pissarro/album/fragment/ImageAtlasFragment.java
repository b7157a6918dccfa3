/*
 * Shows a toolbar whose album-name control opens an AlbumPopupWindow below it, and embeds an
 * ImageGridFragment for the photos. Picking an album puts it in a Bundle under "ALBUM", reloads
 * the grid with that Bundle, closes the popup and shows the album's name. An arrow turns 180° when
 * the popup opens and back to 0 when it is dismissed. An OK result for request 138 finishes the
 * host activity.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.PissarroResources;
import lib.media.picker.core.util.ActivityUtil;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;

public class ImageAtlasFragment extends BaseFragment implements View.OnClickListener {

    public TextView                             unfoldArrow;
    public TextView                             albumNameView;

    public Toolbar           toolbar;
    /**
     * Read once in onViewCreated and used to size the popup.
     */
    public Point             screenSize;
    public ImageGridFragment gridFragment       = new ImageGridFragment();
    public AlbumPopupWindow popupWindow;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the toolbar's top y.
     */
    public int[] location = new int[2];

    private void setupActionBar(View root) {
        toolbar = root.findViewById(PissarroResources.Id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(PissarroResources.Color.pissarro_gray));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewCompat.setElevation(toolbar, 2.0f);
        Drawable up = toolbar.getNavigationIcon();
        if (up != null) {
            // Tints the up arrow gray to match the title. The toolbar may have no navigation icon,
            // hence the null check.
            up.setColorFilter(getResources().getColor(PissarroResources.Color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
        albumNameView = root.findViewById(PissarroResources.Id.album_name);
        // This is the only click source wired to onClick, so onClick does not check the view id.
        root.findViewById(PissarroResources.Id.album_container).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_atlas_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 138)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


    @Override
    public void onClick(View view) {
        // The popup fills the screen below the toolbar. For example, a 1920 px screen with the
        // toolbar top at 60 and a height of 150 gives 1920 − 60 − 150 = 1710 px.
        toolbar.getLocationOnScreen(location);
        int height = screenSize.y - location[1] - toolbar.getHeight();
        popupWindow.setContentHeight(height);
        popupWindow.show(albumNameView);
        unfoldArrow.animate().rotation(180).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open popup when the fragment pauses.
        popupWindow.hide();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
        // The grid is added with no arguments, so its first load receives whatever getArguments
        // returns.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(PissarroResources.Id.image_grid_fragment, gridFragment)
                .commitAllowingStateLoss();
        popupWindow = new AlbumPopupWindow(getActivity());
        popupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unfoldArrow.animate().rotation(0).start();
            }
        });

        popupWindow.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used to read the matching album row from the popup adapter's
                // cursor.
                MediaAlbums album = MediaAlbums.valueOf((Cursor) popupWindow.getAdapter().getItem(i));
                Bundle data = new Bundle();
                data.putParcelable("ALBUM", album);
                gridFragment.loadImages(data);
                popupWindow.hide();
                albumNameView.setText(album.getBucketDisplayName(getContext()));
            }
        });

        screenSize = ActivityUtil.getScreenSize(getContext());
        // Assigned after the popup listeners are set, but it is only used in onClick and
        // onDismiss, which run after onViewCreated has finished.
        unfoldArrow = view.findViewById(PissarroResources.Id.unfold);
    }
}
