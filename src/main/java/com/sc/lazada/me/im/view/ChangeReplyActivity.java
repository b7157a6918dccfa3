/*
 * Shows an editor prefilled with the text from the "setting_change" intent extra, with the title
 * taken from "im_params", and returns the edited text under the same key. A watcher keeps an
 * "n/2000" counter that turns red and shows a toast once the length reaches 2000. The title bar
 * back action and the back key both go through saveAndFinish. That method caps the text at 2000
 * characters and sets RESULT_OK only when the text differs from the original.
 */
package com.sc.lazada.me.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import app.context.AppContext2;

/**
 * 编辑回复内容页面
 */
public class ChangeReplyActivity extends AbsBaseActivity implements View.OnClickListener {

    public EditText mContentEdit;
    public TextView mCountText;
    /**
     * Null when the intent lacks the extra; saveAndFinish compares the edited text against it.
     */
    public String mOriginalText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_message);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        // The activity itself is the back action, so tapping it saves just like the back key.
        titleBar.setBackActionListener(this);
        mContentEdit = (EditText)findViewById(R.id.et_content);
        mCountText = (TextView)findViewById(R.id.txt_count);
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // For example, 150 characters shows "150/2000".
                mCountText.setText(count + "/2000");
                mCountText.setTextColor(count >= 2000 ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
                // afterTextChanged runs on every edit, so the toast repeats for each change while
                // the length stays at or above 2000.
                if (count >= 2000) {
                    ToastUtils2.showShortToastText(ChangeReplyActivity.this, getString(R.string.lazada_me_contentlimited));
                }
            }
        });
        if (getIntent() != null) {
            mOriginalText = getIntent().getStringExtra("setting_change");
            String title = getIntent().getStringExtra("im_params");
            titleBar.setTitle(title);
        }
        mContentEdit.setText(mOriginalText);
        mContentEdit.requestFocus();
        // The soft keyboard is requested 600 ms after the focus request above, using the edit
        // field's own context.
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mContentEdit, 0);
            }
        }, 600);
    }

    @Override
    public void onClick(View v) {
        saveAndFinish();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Sets a result only when the edit differs from the original, then always finishes.
     */
    public final void saveAndFinish() {
        boolean unchanged = false;
        String newText = mContentEdit.getText().toString();
        if (!TextUtils.isEmpty(newText)) {
            // Longer text is cut to its first 2000 characters, so 2050 characters become 2000.
            if (newText.length() > 2000) {
                newText = newText.substring(0, 2000);
            }
            // The comparison uses the trimmed text, so adding only leading or trailing spaces
            // counts as unchanged. When the text does differ, the untrimmed text is returned.
            unchanged = newText.trim().equals(mOriginalText);
        } else {
            // Empty text counts as unchanged only if the original was also null or empty, so
            // clearing a nonempty reply returns an empty string.
            unchanged = TextUtils.isEmpty(mOriginalText);
        }
        // When nothing changed no result is set, and the caller receives the default
        // RESULT_CANCELED.
        if (!unchanged) {
            Intent intent = new Intent();
            intent.putExtra("setting_change", newText);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
