/*
 * Lets the user pick a reason for reporting a question and sends that report. onCreate builds the
 * list and adapter first, then reads the question id from the launching intent. The submit click
 * checks the adapter's selection and hands the report to the presenter, passing this activity as
 * the callback. afterAbuse then either returns the question id to the caller and closes, or shows
 * the error.
 */
package com.zalnotra.msg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.presenter.QnaPresenter;
import com.zalnotra.msg.ui.view.adapter.QaReportListAdapter;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.toast.ToastUtils2;
import im.message.kit.core.R;
import lib.message.feature.app.service.AccountContext;

public class QAReportActivity extends AbsBaseActivity implements View.OnClickListener, IQnaAbuseCallback {

    /**
     * Result code passed to setResult after a successful report, together with the "question_id"
     * extra, so the caller can tell which question was reported.
     */
    public static final int reportResultCode = 0x99;

    private CoPullToRefreshView pullRefreshView;
    private RecyclerView reportList;
    private TextView submitButton;
    private String questionId;
    private QnaPresenter presenter;
    private QaReportListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_qa_report);
        // initView must run before initData, because initData fills the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        questionId = getIntent().getStringExtra("question_id");
        if(TextUtils.isEmpty(questionId)){
            ToastUtils2.showToast(this, getString(R.string.qa_detail_miss_question));
            // finish() does not leave this method, so the presenter and adapter data below are
            // still set up.
            finish();
        }
        presenter = new QnaPresenter();
        adapter.setData2(AccountContext.getInstance().getAccountInfo());

    }

    private void initView() {
        reportList = findViewById(R.id.qa_report_list);
        pullRefreshView = findViewById(R.id.qa_report_refresh_view);
        submitButton = findViewById(R.id.qa_report_submit_bt);

        reportList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QaReportListAdapter(this);
        reportList.setAdapter(adapter);

        //submit
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (adapter != null && adapter.getSelectedItem() != null) {
                // An item flagged as "other" needs a typed reason. Any other item is sent with
                // whatever getOtherReason returns.
                if (adapter.getSelectedItem().isOtherItem() && TextUtils.isEmpty(adapter.getOtherReason())) {
                    ToastUtils2.showToast(this, getString(R.string.qa_detail_abuse_select_other_empty));
                } else {
                    presenter.doReport(questionId, adapter.getSelectedItem().type, adapter.getOtherReason(), this);
                }
            } else {
                ToastUtils2.showToast(this, getString(R.string.qa_detail_abuse_select_empty));
            }
        }
    }

    @Override
    public void afterAbuse(boolean result, boolean module, String resultDesc) {
        // Both flags must be true to count as success. Otherwise resultDesc is appended to the
        // error message.
        if (result && module) {
            ToastUtils2.showToast(this, getString(R.string.qa_detail_abuse_success));

            Intent intent = new Intent();
            intent.putExtra("question_id", questionId);
            setResult(reportResultCode, intent);
            finish();
        } else {
            ToastUtils2.showToast(this, getString(R.string.qa_detail_answer_error) + resultDesc);
        }

    }
}
