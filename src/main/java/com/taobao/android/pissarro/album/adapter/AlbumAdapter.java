/*
 * Fills the rows of an album list from a cursor. CursorAdapter calls newView to inflate a
 * pissarro_album_item row and bindView to fill it, so one inflated row can be rebound to many
 * cursor rows. Each bind turns the current row into a MediaAlbums object and shows its display
 * name, its item count and its cover image, which is loaded through the SDK image loader.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import sdk.PissarroSdk;

import image.ImageOptions;

/**
 * 相册列表的适配器
 */
public class AlbumAdapter extends CursorAdapter {

    private Context mContext;
    /**
     * Every cover load reuses these options: center-cropped to 300 by 300.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().centerCrop().setSize(300, 300).build();

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // CursorAdapter has already moved the cursor to this item's position before calling
        // bindView, so the current row belongs to this view.
        MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

        TextView albumName = view.findViewById(R.id.album_display_name);
        albumName.setText(mediaAlbums.getBucketDisplayName(mContext));

        TextView albumTotal = view.findViewById(R.id.album_total);
        // The album count is the only argument to the format string; a count of 12 fills its
        // placeholder with 12.
        String format = mContext.getString(R.string.pissarro_album_total);
        albumTotal.setText(String.format(format, mediaAlbums.getCount()));

        ImageView albumCover = view.findViewById(R.id.album_cover);
        PissarroSdk.getImageLoader()
                .display(mediaAlbums.getCoverUri(), mOptions, albumCover);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false because the list attaches the row itself, while passing the parent
        // still applies the layout's params.
        return LayoutInflater.from(context).inflate(R.layout.pissarro_album_item, viewGroup, false);
    }
}
