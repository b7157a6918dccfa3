/*
 * Full-screen host for the batch image editing fragment, which is built from the launching
 * intent's extras and fills the content view. After adding it, the activity records its page name
 * and properties, including the current bizId, with the ImageLoader statistics. It also reports
 * page appear on resume and page disappear on pause.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;

import java.util.HashMap;

/**
 * describe: 图片批量编辑界面
 */

public class ImageMultipleEditActivity extends AppCompatActivity {
    public ImageMultipleEditFragment editFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.setTheme(PissarroResources.Style.Theme_AppBase_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//要在setContentView之前处理
        getWindow().setFlags(0x00000400, 0x00000400);
        super.onCreate(savedInstanceState);
        editFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
        // The fragment goes straight into android.R.id.content, so the activity sets no layout of
        // its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,editFragment).commitAllowingStateLoss();
        HashMap<String,String> properties = new HashMap<>();
        properties.put("spm-cnt","a2116i.11566228");
        properties.put("bizid", ImageLoader.getInstance().getConfig().getBizId());
        ImageLoader.getInstance().getStatistic().updatePageProperties(this,properties);
        ImageLoader.getInstance().getStatistic().updatePageName(this,"Page_TaoAlbumEdit");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().getStatistic().pageDisAppear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().getStatistic().pageAppear(this);
    }
}
