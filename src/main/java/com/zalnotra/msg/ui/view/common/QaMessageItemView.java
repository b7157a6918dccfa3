/*
 * Displays one question in the message list: product image, name, question text, buyer, an unread
 * dot, a time line and a bookmark toggle. setData fills the views from a MessageItemData and keeps
 * it as the current item. Tapping the toggle sends the opposite bookmark state through a
 * QnaPresenter and shows loading on the hosting activity. The presenter answers through
 * doSaveAction, which hides loading, updates the saved item and posts a LocalMessage on EventBus2.
 * The time text depends on whether the question has a reply and, if not, on its age.
 */
package com.zalnotra.msg.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.activity.IQnaSaveCallback;
import com.zalnotra.msg.ui.dto.MessageItemData;
import com.zalnotra.msg.ui.presenter.IQnaPresenter;
import com.zalnotra.msg.ui.presenter.QnaPresenter;
import com.taobao.phenix.intf.Phenix;

import lib.messaging.ui.base.AppResources;
import com.global.seller.center.middleware.core.event.EventBus2;
import app.toast.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QaMessageItemView extends LinearLayout implements View.OnClickListener, IQnaSaveCallback {

    private ImageView productIv;
    private ImageView saveActionIv;
    private TextView productNameTv;
    private TextView questionTitleTv;
    private View questionUnReadView;
    private TextView buyerNameTv;
    private TextView timeTv;
    private MessageItemData messageItemData;
    /**
     * Holds the item the pending save belongs to. It is kept apart from messageItemData because a
     * recycled view may be rebound to another item before the presenter replies.
     */
    private MessageItemData savingItem;
    private IQnaPresenter qnaPresenter;

    public QaMessageItemView(Context context) {
        this(context, null);
    }

    public QaMessageItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaMessageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes2.view_qa_message_item, this, true);
        initView();
        initData();
    }

    private void initData() {
        qnaPresenter = new QnaPresenter();
    }

    private void initView() {
        productIv = findViewById(AppResources.IdRes2.qa_message_item_img);
        saveActionIv = findViewById(AppResources.IdRes2.qa_message_item_save_action);
        productNameTv = findViewById(AppResources.IdRes2.qa_message_item_product_name);
        questionTitleTv = findViewById(AppResources.IdRes2.qa_message_item_question_title);
        questionUnReadView = findViewById(AppResources.IdRes2.qa_message_item_question_unread);
        buyerNameTv = findViewById(AppResources.IdRes2.qa_message_item_buyer_name);
        timeTv = findViewById(AppResources.IdRes2.qa_message_item_time);

        saveActionIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (saveActionIv == v) {
            doSave();
        }
    }

    private void doSave() {
        // Nothing is saved before the first setData.
        if (messageItemData == null) {
            return;
        }
        savingItem = messageItemData;
        // Requests the opposite of the current bookmark flag; this view receives the result
        // through doSaveAction.
        qnaPresenter.doSaveAction(messageItemData.conversationId, !messageItemData.bookmarked, this);
        if (getContext() instanceof AbsBaseActivity) {
            ((AbsBaseActivity) getContext()).showLazLoading();
        }
    }

    public void setData(MessageItemData item) {
        // A null item is ignored, and the previously shown data stays.
        if (item == null) {
            return;
        }
        messageItemData = item;

        Phenix.instance().load(messageItemData.itemImage).into(productIv);

        saveActionIv.setSelected(messageItemData.bookmarked);
        productNameTv.setText(messageItemData.itemName);
        questionTitleTv.setText(messageItemData.questionContent);
        buyerNameTv.setText(messageItemData.customerName);

        String timeStr;
        // judge_1: check is answered or not
        if (messageItemData.isReplied()) {
            timeStr = handleRepliedTime(messageItemData.answerTimestamp);
        } else {
            timeStr = handleTimeDisplay(messageItemData, messageItemData.questionTimestamp);
        }

        timeTv.setText(timeStr);


        // INVISIBLE keeps the dot's space in the layout, while the bookmark toggle is removed
        // entirely for reported items.
        questionUnReadView.setVisibility(messageItemData.hasUnRead() ? View.VISIBLE : View.INVISIBLE);
        saveActionIv.setVisibility(messageItemData.isReported() ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats the time elapsed since the question was asked and colours unread items by age.
     */
    private String handleTimeDisplay(MessageItemData itemData, long lastTime) {
        // Splits the elapsed milliseconds into whole days, hours of the day and minutes of the
        // hour, each padded to two digits. For a question asked 26 h 5 min ago, the elapsed time
        // is 93,900,000 ms. That gives day 1, hour 26 mod 24 = 2 and minute 1565 mod 60 = 5,
        // producing "01d : 02h : 05m" plus the "ago" string.
        long nowTime = System.currentTimeMillis();
        long minus = nowTime - lastTime;
        long second = minus / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        int day = (int) Math.floor(hour / 24);
        StringBuilder sb = new StringBuilder();
        String dayStr;
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }
        dayStr += "d";

        double hourD = Math.floor(hour) % 24;
        String hourStr;
        if (hourD < 10) {
            hourStr = "0" + (int) hourD;
        } else {
            hourStr = "" + (int) hourD;
        }
        hourStr += "h";

        double minuteD = Math.floor(minute) % 60;
        String minuteStr;
        if (minuteD < 10) {
            minuteStr = "0" + (int) minuteD;
        } else {
            minuteStr = (int) minuteD + "";
        }
        minuteStr += "m";

        // The colour is reset on every call because the view is reused. Only unread items exactly
        // one day old, or between two and 29 days old, get a different colour.
        timeTv.setTextColor(Color.parseColor("#666666"));
        // judge_2: hour after question create
        if (day <= 0 && hour <= 0) {
            // less than 1h
            sb.append(minuteStr).append(getContext().getString(AppResources.StringRes2.qa_time_ago));
            return sb.toString();
        }
        // more than 1h
        if (day <= 0) {
            sb.append(hourStr).append(" : ").append(minuteStr).append(getContext().getString(AppResources.StringRes2.qa_time_ago));
            return sb.toString();
        }
        // judge_3: day, between1day  -  30 days
        if (day == 1) {
            if (itemData.hasUnRead()) {
                timeTv.setTextColor(Color.parseColor("#A56E00"));
            }
            sb.append(dayStr).append(" : ").append(hourStr).append(" : ").append(minuteStr).append(getContext().getString(AppResources.StringRes2.qa_time_ago));
            return sb.toString();
        }
        // more than 1day
        boolean needTranf = day >= 2 & day < 30;
        if (needTranf) {
            if (itemData.hasUnRead()) {
                timeTv.setTextColor(Color.parseColor("#CF365C"));
            }
            sb.append(dayStr).append(" : ").append(hourStr).append(" : ").append(minuteStr).append(getContext().getString(AppResources.StringRes2.qa_time_ago));
            return sb.toString();

        }
        // judge_4: 30 days ago
        Date date = new Date(lastTime);
        // From 30 days on, the absolute question time is shown instead of elapsed time, formatted
        // with the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * show answered time
     */
    private String handleRepliedTime(long answerTime) {
        // Replied items always use the default colour and show the reply-label string followed by
        // the day, abbreviated month and year of the answer time.
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(AppResources.StringRes2.qa_item_replied_on));
        timeTv.setTextColor(Color.parseColor("#666666"));

        Date date = new Date(answerTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" dd MMM yyyy");
        return sb.append(simpleDateFormat.format(date)).toString();
    }

    @Override
    public void doSaveAction(boolean success, boolean bookmarked, String err) {
        if (getContext() instanceof AbsBaseActivity) {
            ((AbsBaseActivity) getContext()).hideLazLoading();
        }
        if (!success) {
            ToastUtils2.showToast(getContext(), err);
            return;
        }

        // The saved item's flag is always updated on success, but the icon changes only if this
        // view still shows that same item.
        savingItem.bookmarked = bookmarked;
        if (savingItem == messageItemData) {
            saveActionIv.setSelected(bookmarked);
        }

        // This event is posted only after a successful save.
        LocalMessage localMessage = new LocalMessage(37);
        EventBus2.getInstance().post(localMessage);
    }
}
