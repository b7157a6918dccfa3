/*
 * Builds the album page. It hosts an ImageGridFragment in the image_grid_fragment container and an
 * AlbumPopupWindow that lists the albums. Picking an album in the popup wraps that row as a
 * MediaAlbums, sends it to the grid under "ALBUM", and puts the album's name in the title. The
 * unfold arrow turns to 180 degrees when the list opens and back to 0 on any dismissal. The popup
 * is dismissed on pause.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;
import com.zalnotra.android.feedgenerator.picker2.album.view.AlbumPopupWindow;

/**
 * The picker's album page: the name of the album shown (a tap opens the list of albums below it), the
 * grid of its pictures and the continue button. Subclasses decide what a tap on a picture does.
 */
public abstract class ImageAtlasFragment extends BaseFragment {

    /**
     * Created with the fragment so subclasses can set listeners on it before any view exists.
     * After the activity is recreated it is replaced by the grid that the child fragment manager
     * restores.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    protected TextView mTextEnsure;
    private TextView mAlbumName;
    private View mUnfoldArrow;
    private AlbumPopupWindow mAlbumPopupWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_atlas_fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextEnsure = view.findViewById(R.id.ensure);
        mAlbumName = view.findViewById(R.id.album_name);
        mUnfoldArrow = view.findViewById(R.id.unfold);
        // The grid is added only on first creation. On recreation the child manager already holds
        // the restored grid, and adding another would stack a second one in the same container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.image_grid_fragment, mImageGridFragment)
                    .commitAllowingStateLoss();
        } else {
            // The field must point at the restored grid. Otherwise it would point at a fresh
            // instance that was never attached, whose onViewCreated never ran, so loadImages would
            // find no cursor helper.
            Object restored = getChildFragmentManager().findFragmentById(R.id.image_grid_fragment);
            if (restored instanceof ImageGridFragment) {
                mImageGridFragment = (ImageGridFragment) restored;
            }
        }

        // A new popup is built on every view creation, so its listeners capture this view's album
        // name and arrow.
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: after an album is picked, on a tap outside, and from
                // onPause. This keeps the arrow in line with the list's state.
                mUnfoldArrow.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The popup's adapter item at the position is cast to a Cursor positioned on that
                // album's row, and valueOf reads the bucket id, name, cover and count from it.
                MediaAlbums album = MediaAlbums.valueOf((Cursor) mAlbumPopupWindow.getAdapter().getItem(position));
                Bundle args = new Bundle();
                // "ALBUM" is the key under which loadImages expects the album to show.
                args.putParcelable("ALBUM", album);
                mImageGridFragment.loadImages(args);
                mAlbumName.setText(album.getBucketDisplayName(getContext()));
                mAlbumPopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.album_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list reaches from below the album name to the bottom of the page.
                View anchor = view.findViewById(R.id.album_container);
                // For example, with a page 1800 px tall and the album container's bottom at 200
                // px, the list gets 1600 px and ends at the page's bottom edge.
                mAlbumPopupWindow.setHeight(view.getHeight() - anchor.getBottom());
                mAlbumPopupWindow.showAsDropDown(anchor);
                mUnfoldArrow.animate().rotation(180).start();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the list when the page leaves the front; the dismiss listener also turns the
        // arrow back.
        mAlbumPopupWindow.dismiss();
    }
}
