/*
 * Edits one qualification property member received in the intent under "data". One
 * QualificationLayout slot is inflated per maxItems, and document picks go through the system
 * content picker. Each pick result is offered to every slot. Save requires every slot to have a
 * selection, then asks each slot to save and returns the same PropertyMember under "data" with
 * RESULT_OK.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.QualificationLayout;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import java.util.List;

public class QualificationActivity extends ProductBaseActivity implements QualificationLayout.Contract,
        View.OnClickListener {

    public TitleBar titleBar;
    public LinearLayout contentLayout;
    public View saveButton;
    public PropertyMember propertyMember;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification);
        setStatusBarTranslucent();
        initData();
        initView();
    }

    @Override
    public String getPageName() {
        return "Page_qualification";
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    public final void initData() {
        // May be null. In that case initView builds no slots, and isSavable then accepts an
        // immediate save.
        propertyMember = (PropertyMember) getIntent().getSerializableExtra("data");
    }

    public final void initView() {
        contentLayout = findViewById(R.id.vw_content);
        saveButton = findViewById(R.id.tv_save);
        titleBar = findViewById(R.id.title_bar);
        // Both back listeners end in onBackPressed, so whichever one the title bar keeps behaves
        // the same.
        titleBar.setBackActionListener(this::onBackButtonClick);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setBackActionListener(this::onBackActionClick);
        saveButton.setOnClickListener(this);
        if (propertyMember == null) {
            return;
        }
        int maxItems = propertyMember.maxItems;
        // A maxItems of zero or less creates no slots. Each slot gets a 10dp top margin and its
        // index, so it knows which entry of the member it edits.
        for (int i = 0; i < maxItems; i++) {
            QualificationLayout layout = (QualificationLayout) LayoutInflater.from(this).inflate(R.layout.item_qualification_layout, contentLayout, false);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUtils.dpToPxInt(10);
            contentLayout.addView(layout, params);
            layout.initData(this, propertyMember, i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Any request code with bit 256 set counts as a pick. For example 257 & 256 == 256 is
            // dispatched, while 1 & 256 == 0 is ignored.
            if ((requestCode & 256) == 256) {
                dispatchPickResult(requestCode, data);
            }
        }
    }

    public final void dispatchPickResult(int requestCode, Intent data) {
        // Every slot receives the result; the cast assumes the content layout holds only
        // QualificationLayout children.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            QualificationLayout layout = (QualificationLayout) child;
            layout.pickLicenseDone(requestCode, data);
        }
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    private void onBackActionClick(View v) {
        onBackPressed();
    }

    @Override
    public void pickDocument(int reqCode, List<String> mimeTypes) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] s = new String[mimeTypes.size()];
                mimeTypes.toArray(s);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, s);
            }
            startActivityForResult(intent, reqCode);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void hideLoading() {
        hideLazLoading();
    }

    @Override
    public void showLoading() {
        showLazLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            if (!isSavable()) {
                return;
            }
            // Records a timing event only after validation passes.
            trackCostTime("qualification_save_click");
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View child = contentLayout.getChildAt(i);
                QualificationLayout layout = (QualificationLayout) child;
                layout.saveData();
            }
            final Intent data = new Intent();
            // Returns the same object passed to each slot's initData, after every slot's saveData
            // has run.
            data.putExtra("data", propertyMember);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public final boolean isSavable() {
        // No slots means nothing to validate. Otherwise the first slot without a selection shows
        // its error and stops the check, so later slots show no error.
        if (contentLayout.getChildCount() == 0) {
            return true;
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            QualificationLayout layout = (QualificationLayout) child;
            if (!layout.hasSelected()) {
                layout.showErrorMessage();
                return false;
            }
        }
        return true;
    }
}
