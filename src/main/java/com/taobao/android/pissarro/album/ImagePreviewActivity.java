/*
 * Hosts a single image preview fragment built from the intent extras and forwards the back key to
 * it.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.fragment.ImagePreviewFragment;

public class ImagePreviewActivity extends AppCompatActivity {

    public ImagePreviewFragment previewFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula_NoBackground);
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of being added again; a second add would stack a duplicate over it.
        if (savedInstanceState != null) {
            previewFragment = (ImagePreviewFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
        if (previewFragment == null) {
            previewFragment = ImagePreviewFragment.newInstance(data);
            getSupportFragmentManager().beginTransaction()
                                       .add(android.R.id.content, previewFragment)
                                       .commitAllowingStateLoss();
        }
    }

    /**
     * 按键事件响应
     *
     * @param keyCode KEYCODE_BACK:返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here, and the outcome is left to the fragment's onBackPressed.
            case KeyEvent.KEYCODE_BACK:
                previewFragment.onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
