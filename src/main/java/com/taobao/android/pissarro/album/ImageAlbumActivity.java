/*
 * Lists albums from cursors that AlbumLoaderHelper delivers and returns the album the user picks
 * to the caller. The helper is started in onCreate and destroyed in onDestroy, and it feeds
 * cursors into the adapter through the LoaderCallback methods. A tap turns the tapped row into a
 * MediaAlbums object and finishes with RESULT_OK, while cancel and back finish with result code 1
 * and a slide-down exit.
 */
package com.taobao.android.pissarro.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

import app.util5.DensityUtil;

public class ImageAlbumActivity extends AppCompatActivity implements AlbumLoaderHelper.LoaderCallback, AdapterView.OnItemClickListener {
    private ListView mListView;
    private AlbumAdapter mAlbumAdapter;
    private AlbumLoaderHelper mAlbumLoaderHelper;

    /**
     * Applies the transition only when both animation ids are nonzero; if either lookup yields 0,
     * the platform default is kept.
     */
    private void addPendingTransition(int enterAnim, int exitAnim) {
        if (enterAnim != 0 && exitAnim != 0) {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private void finishActivity() {
        setResult(1);
        this.finish();
        this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mListView = (ListView) findViewById(R.id.list);
        // The adapter starts with no cursor, so rows appear only once onLoadFinished swaps one in.
        mAlbumAdapter = new AlbumAdapter(this, null, false);
        mListView.setAdapter(mAlbumAdapter);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_album_activity);
        initViews();
        mAlbumLoaderHelper = new AlbumLoaderHelper(this);
        mAlbumLoaderHelper.startLoading(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAlbumLoaderHelper.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) mAlbumAdapter.getItem(position);
        MediaAlbums bucket = MediaAlbums.valueOf(cursor);
        // The launching intent itself is reused as the result, so its original extras travel back
        // along with the album under "ALBUM".
        Intent data = getIntent();
        data.putExtra("ALBUM", bucket);
        setResult(RESULT_OK, data);
        finish();
        addPendingTransition(DensityUtil.getAnimId(this, "ddt_slide_in_right"),
                             DensityUtil.getAnimId(this, "ddt_slide_out_left"));
    }

    /**
     * Back is consumed here and routed to finishActivity, so it returns result code 1 with the
     * slide-down exit instead of the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadFinished(Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        // Clears the adapter's cursor when the loader resets, leaving the list empty until the
        // next onLoadFinished.
        mAlbumAdapter.swapCursor(null);
    }
}
