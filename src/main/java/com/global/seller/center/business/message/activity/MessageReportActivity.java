/*
 * Hosts the message report fragment and gives it the launch intent's extras as arguments. It also
 * feeds the fragment image paths: a result for request code 1 is resolved to a file path through
 * MediaStore and passed to the fragment's addPhoto.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.report.MessageReportFragment;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.MessageLog;

public class MessageReportActivity extends MessageBaseActivity {

    public MessageReportFragment mFragment;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_report);
        attachDetailFragment(savedInstanceState);
    }

    /**
     * On first creation the fragment is added under a tag. After recreation, the fragment manager
     * has already restored the earlier one, so it is looked up by that tag and reused instead of
     * adding a duplicate.
     */
    public void attachDetailFragment(Bundle savedInstanceState) {

        mFragment = new MessageReportFragment();
        Bundle bundle = getIntent().getExtras();
        mFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mFragment, "conversationDetailFragment").commit();
        } else {
            MessageReportFragment restored = (MessageReportFragment) getSupportFragmentManager()
                    .findFragmentByTag("conversationDetailFragment");
            if (restored != null) {
                mFragment = restored;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            String uriString = data.getStringExtra("uriString");
            MessageLog.d("choose_picture", requestCode);
            Uri uri = data.getData();
            if (uri != null) {
                // Queries the DATA column for the returned URI to turn it into a file path. The
                // cursor is closed in finally even if reading fails. A missing column (index -1)
                // or an empty path adds nothing.
                final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                        null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                String mediaPath = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(mediaPath)) {
                                    mFragment.addPhoto(mediaPath);
                                }
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "Message_Report";
    }
}
