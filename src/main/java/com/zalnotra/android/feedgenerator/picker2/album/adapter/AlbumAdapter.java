/*
 * Binds each row of a media-album Cursor to a list item that shows the album's display name, its
 * image count and a cover thumbnail. CursorAdapter calls newView to inflate an item only when it
 * cannot reuse one, and calls bindView for every row. All per-row work therefore sits in bindView,
 * which reads whichever row the cursor is currently on.
 */
package com.zalnotra.android.feedgenerator.picker2.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;
import com.shop.sellercenter.R;

public class AlbumAdapter extends CursorAdapter {

    /**
     * Shared by every row, so thumbnail requests at 300 by 300 are built once in the constructor
     * instead of on each bind.
     */
    private ImageOptions mOptions;
    private Context mContext;

    /**
     * Differs from the other constructor only in passing the autoRequery flag, rather than flags,
     * through to CursorAdapter.
     */
    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mOptions = new ImageOptions.Builder()
                .asThembnail()
                .override(300, 300)
                .build();
        this.mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mOptions = new ImageOptions.Builder()
                .asThembnail()
                .override(300, 300)
                .build();
        this.mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // MediaAlbums.valueOf reads the row the cursor points at now, so it must run before
        // anything moves the cursor.
        MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);

        TextView name = (TextView) view.findViewById(R.id.album_display_name);
        name.setText(mediaAlbums.getBucketDisplayName(mContext));

        TextView count = (TextView) view.findViewById(R.id.album_total);
        count.setText(String.valueOf(mediaAlbums.getCount()));

        ImageView thembnail = (ImageView) view.findViewById(R.id.album_cover);

        Pissarro.getImageLoader().display(mediaAlbums.getCoverPath(), mOptions, thembnail);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.laz_feed_generator_picker_album_item, viewGroup, false);
    }
}
