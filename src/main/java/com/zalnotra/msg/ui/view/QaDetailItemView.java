/*
 * A single question-and-answer row that shows a question with its time and then either the posted
 * answer, a saved draft, or an editor for typing a reply. setData stores the item and calls
 * showDisplayAnswerLayout to pick which block is visible. The reply and draft-edit actions switch
 * to the editor through showInputAnswerLayout, and when the editor loses focus its text is copied
 * into the item's draftContent before the row returns to display mode. Submission starts
 * elsewhere: while attached, the row listens on the default EventBus, and an EventMessage arriving
 * while its editor has focus sends the text through QnaPresenter.doAnswer, whose outcome returns
 * in afterAnswer. The QuestionItemData passed in is changed in place, so drafts and answers stay
 * on that object.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.SpannableTextView;
import com.zalnotra.msg.ui.activity.IQnaAnswerCallback;
import com.zalnotra.msg.ui.activity.IQnaGuideLineCallback;
import com.zalnotra.msg.ui.dto.QuestionItemData;
import com.zalnotra.msg.ui.presenter.QnaPresenter;

import com.global.seller.center.middleware.core.event.EventBus2;
import config.NavConfig;
import app.toast.ToastUtils2;
import lib.message.feature.app.AppResources;
import lib.message.feature.app.service.AccountContext;
import lib.message.feature.app.service.event.EventMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaDetailItemView extends LinearLayout implements View.OnClickListener, IQnaAnswerCallback {

    private SpannableTextView answerDisplayTv;

    private TextView answerDraftEditActionTv;

    private TextView answerTimeTv;

    private TextView answerTitleTv;

    private QuestionItemData currentData;

    /**
     * Prefix loaded once in the constructor; it is prepended to draft text and then passed to
     * setSpannableText so that only the prefix is styled.
     */
    private String draftTag;

    private TextView guideLinesTv;

    private IQnaGuideLineCallback guideLineCallback;

    private LinearLayout inputLayout;

    private EditText inputEditTv;

    private QnaPresenter qaPresenter;

    private TextView questionTimeTv;

    private TextView questionTv;

    private TextView reportBt;

    private LinearLayout answerDisplayLayout;

    private TextView replyActionTv;

    private View splitView;

    public QaDetailItemView(Context context) {
        this(context, null);
    }

    public QaDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        draftTag = getContext().getString(AppResources.StringRes2.qa_answer_draft);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.view_qa_message_detail_item, this, true);
        initView();
        // Each row owns its own presenter, and the row passes itself as the answer callback.
        qaPresenter = new QnaPresenter();
    }

    /**
     * Formats epoch milliseconds as two-digit day/month, a four-digit year and a 24-hour
     * hour:minute, using the device's default time zone and locale; a new formatter is built on
     * every call.
     */
    private String handleTimeDisplay(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return formatter.format(date);
    }

    private void initView() {
        questionTv = findViewById(AppResources.IdRes2.qa_detail_item_question);
        questionTimeTv = findViewById(AppResources.IdRes2.qa_detail_item_time);
        reportBt = findViewById(AppResources.IdRes2.qa_detail_item_report);
        inputEditTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_input);
        guideLinesTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_guide_line);
        inputLayout = findViewById(AppResources.IdRes2.qa_detail_item_input_layout);
        answerDisplayTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_display);
        answerTimeTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_time);
        answerDisplayLayout = findViewById(AppResources.IdRes2.qa_detail_item_answer_display_layout);
        splitView = findViewById(AppResources.IdRes2.qa_detail_item_split_line);
        replyActionTv = findViewById(AppResources.IdRes2.qa_detail_item_reply_action);
        answerTitleTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_title);
        answerDraftEditActionTv = findViewById(AppResources.IdRes2.qa_detail_item_answer_draft_edit);

        // Local message 35 when the answer input gains focus, 36 when it loses it
        inputEditTv.setOnFocusChangeListener((v, hasFocus) -> {
            // The selected state follows focus, so state-based styling on the editor changes while
            // it is being typed in.
            inputEditTv.setSelected(hasFocus);
            LocalMessage localMessage;
            if (!hasFocus) {
                // The typed text is saved as the draft before redisplaying, so
                // showDisplayAnswerLayout can show it with the draft prefix; empty text gives
                // showDraft false and the draft block stays hidden.
                String input = inputEditTv.getText().toString();
                if (currentData != null) {
                    currentData.draftContent = input;
                }
                // showAnswer is passed as false here, so an already answered item would be shown
                // as draft or empty on blur.
                showDisplayAnswerLayout(false, "", !TextUtils.isEmpty(input));
                localMessage = new LocalMessage(36);
            } else {
                localMessage = new LocalMessage(35);
            }
            EventBus2.getInstance().post(localMessage);
        });

        reportBt.setOnClickListener(this);
        guideLinesTv.setOnClickListener(this);
        replyActionTv.setOnClickListener(this);
        answerDraftEditActionTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == reportBt) {
            // A null account id shows a toast and stops; an empty id skips the report silently;
            // only a non-empty id opens the report screen.
            if (AccountContext.getInstance().getAccountId() == null) {
                ToastUtils2.showToast(getContext(), getContext().getString(AppResources.StringRes2.qa_list_empty));
                return;
            }
            if (!AccountContext.getInstance().getAccountId().isEmpty()) {
                // Falls back to an empty question id when setData has not been called yet.
                String questionId = "";
                if (currentData != null) {
                    questionId = currentData.questionId;
                }
                Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/qna/report"))
                        .thenExtra()
                        .putString("question_id", questionId)
                        .startForResult(136);
            }
        } else if (v == guideLinesTv) {
            if (guideLineCallback != null) {
                guideLineCallback.clickGuideLine();
            }
        } else if (v == replyActionTv) {
            showInputAnswerLayout();
        } else if (v == answerDraftEditActionTv) {
            showInputAnswerLayout();
        }
    }

    /**
     * Picks between answer and draft display. For an answered item (true, text, false), the title
     * and display block show the answer with its time and the reply action is hidden. For a draft
     * only (false, "", true), the title is hidden and the display block shows prefix plus draft,
     * with no time and with the edit action visible. With neither, the display block is hidden.
     */
    private void showDisplayAnswerLayout(boolean showAnswer, String answerStr, boolean showDraft) {
        answerTitleTv.setVisibility(showAnswer ? VISIBLE : GONE);
        answerDisplayLayout.setVisibility(showAnswer || showDraft ? VISIBLE : GONE);
        inputLayout.setVisibility(GONE);
        replyActionTv.setVisibility(showDraft ? GONE : showAnswer ? GONE : VISIBLE);
        answerDraftEditActionTv.setVisibility(showDraft ? VISIBLE : GONE);
        
        if (showAnswer) {
            answerDisplayTv.setText(answerStr);
            answerTimeTv.setVisibility(VISIBLE);
            if (currentData != null) {
                answerTimeTv.setText(handleTimeDisplay(currentData.answerTimestamp));
            }
        } else if (showDraft) {
            if (currentData != null) {
                String answerDraftStr = draftTag + currentData.draftContent;
                answerDisplayTv.setText(answerDraftStr);
                answerDisplayTv.setSpannableText(draftTag, null);
                answerTimeTv.setVisibility(GONE);
            }
        }

        // This check has the final say over the reply action set above: report and reply appear
        // only while the item is neither reported nor answered. It reads currentData without a
        // null check, so currentData must already be set.
        if (!currentData.isReported() && !currentData.hasAnswer()) {
            reportBt.setVisibility(VISIBLE);
            replyActionTv.setVisibility(VISIBLE);
        } else {
            reportBt.setVisibility(GONE);
            replyActionTv.setVisibility(GONE);
        }
    }

    /**
     * Switches to editor mode by hiding the display block and showing the title, guidelines and
     * input.
     */
    private void showInputAnswerLayout() {
        answerDisplayLayout.setVisibility(GONE);
        answerTitleTv.setVisibility(VISIBLE);
        guideLinesTv.setVisibility(VISIBLE);
        inputLayout.setVisibility(VISIBLE);
        replyActionTv.setVisibility(GONE);

        inputEditTv.setFocusable(true);
        inputEditTv.setFocusableInTouchMode(true);
        // Requesting focus fires the focus listener in initView with hasFocus true.
        inputEditTv.requestFocus();

        // Resuming an edit restores the saved draft; otherwise the editor is cleared.
        if (currentData != null && !TextUtils.isEmpty(currentData.draftContent)) {
            inputEditTv.setText(currentData.draftContent);
        } else {
            inputEditTv.setText("");
        }
    }

    @Override
    public void afterAnswer(boolean success, boolean isValid, String message) {
        // Only a successful and valid result records the answer; any other combination shows the
        // error text followed by the returned message.
        if (success && isValid) {
            currentData.questionStatus = "REPLIED";
            // The answer text is read from the editor when the callback runs, not taken from the
            // string that was submitted.
            currentData.answerContent = inputEditTv.getText().toString();
            currentData.answerTimestamp = System.currentTimeMillis();
            // showDraft is false, so the row shows the recorded answer and the time stamp that was
            // just set.
            showDisplayAnswerLayout(currentData.hasAnswer(), currentData.answerContent, false);
        } else {
            ToastUtils2.showToast(getContext(),getContext().getString(AppResources.StringRes2.qa_detail_answer_error) + message);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus eventBus = EventBus.getDefault();
        // Attach can happen more than once, and greenrobot EventBus throws if an already
        // registered subscriber registers again.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Every attached row receives each EventMessage on the main thread, but only the row whose
     * editor holds focus acts on it; empty text or a missing item shows a toast and nothing is
     * sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (inputEditTv.hasFocus()) {
            String input = inputEditTv.getText().toString();

            if (TextUtils.isEmpty(input)) {
                ToastUtils2.showToast(getContext(), getContext().getString(AppResources.StringRes2.qa_detail_answer_empty));
                return;
            }

            if (currentData == null) {
                ToastUtils2.showToast(getContext(), getContext().getString(AppResources.StringRes2.qa_detail_miss_question));
                return;
            }
            qaPresenter.doAnswer(currentData.questionId, input, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus eventBus = EventBus.getDefault();
        // Unregistering on detach stops rows that are off screen from receiving events and
        // releases the bus's reference to this view.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void setData(QuestionItemData data) {

        // A null item is ignored, and the row keeps showing whatever it showed before.
        if (data == null) {
            return;
        }

        // currentData is stored before showDisplayAnswerLayout runs because that method reads it.
        currentData = data;

        showDisplayAnswerLayout(data.hasAnswer(), data.answerContent, !TextUtils.isEmpty(data.draftContent));
        questionTv.setText(data.questionContent);
        questionTimeTv.setText(handleTimeDisplay(data.questionTimestamp));
    }

    public void setGuideLineClickCallback(IQnaGuideLineCallback call) {
        this.guideLineCallback = call;
    }
}
