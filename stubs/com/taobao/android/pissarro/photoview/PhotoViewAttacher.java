// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PhotoViewAttacher, with only what the app calls.
package com.taobao.android.pissarro.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

public interface PhotoViewAttacher {
    public interface OnViewTapListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onDestroy();
        boolean onOptionsItemSelected(MenuItem item);
        void onViewCreated(View view, Bundle savedInstanceState);
        void onViewTap(View view, float x, float y);
        int getLayoutResId();
        void onBackPressed();
        default void onNavigationClick(View v) { }
    }
}
