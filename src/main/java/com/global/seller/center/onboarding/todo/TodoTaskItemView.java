package com.global.seller.center.onboarding.todo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.products.widget.UrlLinkMovementMethod;
import com.global.seller.center.onboarding.api.bean.TodoItem;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import app.onboarding.form.OnboardingForm;

import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

import service.ServiceLocator;

public class TodoTaskItemView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private TodoItem mTodoItem;
    /**
     * Zero-based position; it is shown plus one and is posted as the form's count when the title
     * is tapped.
     */
    private int mCurrentIndex;
    /**
     * Current expansion state; openView and closeView keep it in step, and open reads it to decide
     * which way to toggle.
     */
    private boolean isOpen;
    /**
     * Value passed into each OnboardingForm posted on a title tap, alongside the index.
     */
    private int hashCode;
    /**
     * Caller tag sent with each button click event.
     */
    private String mFrom;
    private LinearLayout llyt_item;
    private LinearLayout llyt_title;
    private TextView tv_item_index;
    private ImageView iv_item_index;
    private TextView tv_item_title;
    private TextView tv_item_desc;
    private TUrlImageView iv_item_icon;
    private TextView tv_item_status1;
    private TextView tv_item_status2;
    private TextView tv_item_button;

    public TodoTaskItemView(@NonNull Context context, TodoItem todoItem, int index, boolean isOpen, int hashCode, String from) {
        super(context);
        this.mContext = context;
        this.mTodoItem = todoItem;
        this.mCurrentIndex = index;
        this.isOpen = isOpen;
        this.hashCode = hashCode;
        this.mFrom = from;
        // The fields are assigned before init runs, because bind reads mCurrentIndex and isOpen
        // while it fills the views.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_todo_task_item, this);
        llyt_item = findViewById(R.id.llyt_item);
        llyt_title = findViewById(R.id.llyt_title);
        llyt_title.setOnClickListener(this);
        iv_item_icon = findViewById(R.id.iv_item_icon);
        tv_item_index = findViewById(R.id.tv_item_index);
        iv_item_index = findViewById(R.id.iv_item_index);
        tv_item_title = findViewById(R.id.tv_item_title);
        tv_item_desc = findViewById(R.id.tv_item_desc);
        tv_item_status1 = findViewById(R.id.tv_item_status1);
        tv_item_status2 = findViewById(R.id.tv_item_status2);
        tv_item_button = findViewById(R.id.tv_item_button);

        // The view references must all be found before bind, which writes to them.
        bind(mTodoItem);
    }

    public void bind(@Nullable TodoItem data) {
        // Null data returns before anything is set, so the open or closed styling is not applied
        // either.
        if (data == null) return;

        if (!TextUtils.isEmpty(data.icon)) {
            iv_item_icon.setImageUrl(data.icon);
        }

        // Example: the first item, at index 0, shows 1.
        tv_item_index.setText(String.valueOf(mCurrentIndex + 1));
        // Approved items show the image in place of the number; any other status, including null,
        // shows the number.
        if (TextUtils.equals("approved", data.status)) {
            iv_item_index.setVisibility(VISIBLE);
            tv_item_index.setVisibility(GONE);
        } else {
            iv_item_index.setVisibility(GONE);
            tv_item_index.setVisibility(VISIBLE);
        }

        // An empty title or description leaves the existing text untouched, so rebinding with
        // blank fields keeps earlier values.
        if (!TextUtils.isEmpty(data.title)) {
            tv_item_title.setText(data.title);
        }

        if (!TextUtils.isEmpty(data.desc)) {
            // 设置图文混排
            tv_item_desc.setMovementMethod(UrlLinkMovementMethod.getInstance());
            // The description is parsed as HTML, and the movement method set just above lets links
            // inside it respond to taps.
            tv_item_desc.setText(Html.fromHtml(data.desc));
        }

        // The first label is for the collapsed row and the second for the expanded one.
        bindStatus(tv_item_status1, data, true);
        bindStatus(tv_item_status2, data, false);
        bindAction(tv_item_button, data);

        // Applied last because both methods choose label visibility from the text bound above.
        if (isOpen) {
            openView();
        } else {
            closeView();
        }
    }

    /**
     * Chooses the text, icon, background and color from data.status. Example: a pending item gets
     * the under-review text in white on both labels. An approved item gets the success text only
     * on the expanded label and leaves the collapsed label empty, which closeView then hides.
     */
    private void bindStatus(TextView tvStatus, TodoItem data, boolean isTitle) {
        Resources resources = tvStatus.getResources();
        String status = "";
        Drawable drawableLeft = null;
        // Dark text is the default; only the pending status switches it to white.
        @ColorRes int colorRes = R.color.qn_111111;
        if (TextUtils.equals("rejected", data.status)) {
            tvStatus.setBackgroundResource(R.drawable.dialog_onborading_todo_description_rejected_bg);
            drawableLeft = resources.getDrawable(R.drawable.dialog_onboarding_todo_status_rejected);
            status = mContext.getString(R.string.global_onboarding_rejected);
        } else if (TextUtils.equals("approved", data.status)) {
            // For approved items the collapsed label keeps empty text and no icon.
            if (!isTitle) {
                tvStatus.setBackgroundResource(R.drawable.dialog_onborading_todo_description_approved_bg);
                drawableLeft = resources.getDrawable(R.drawable.dialog_onboarding_todo_status_approved);
                status = mContext.getString(R.string.global_onboarding_succeed);
            }
        } else if (TextUtils.equals("pending", data.status)) {
            tvStatus.setBackgroundResource(R.drawable.dialog_onborading_todo_description_pending_bg1);
            drawableLeft = resources.getDrawable(R.drawable.dialog_onboarding_todo_status_pending1);
            status = mContext.getString(R.string.global_onboarding_under_review);
            colorRes = R.color.white;
        }

        // A status with no match, such as ready, ends with empty text and no icon, which hides
        // that label in either state.
        if (drawableLeft != null) {
            // The icon is a 12 dp square with 5 dp padding, converted to pixels and truncated.
            // Example: at density 2.625, 12 dp is 31.5 px, so the bounds become 31 by 31.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, resources.getDisplayMetrics());
            drawableLeft.setBounds(0, 0, width, width);
            tvStatus.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics()));
            tvStatus.setCompoundDrawables(drawableLeft, null, null, null);
        }
        tvStatus.setText(status);
        tvStatus.setTextColor(resources.getColor(colorRes));
    }

    private void bindAction(TextView tvAction, TodoItem data) {
        // Made visible here, but closeView hides it again for collapsed rows.
        tvAction.setVisibility(VISIBLE);
        tvAction.setText(data.buttonText);
        @ColorRes int colorRes;
        // Actionable statuses get the filled button with white text, approved gets the view style
        // with dark text, and anything else gets no background.
        if (TextUtils.equals("ready", data.status)
                || TextUtils.equals("pending", data.status)
                || TextUtils.equals("rejected", data.status)
        ) {
            tvAction.setBackgroundResource(R.drawable.dialog_onborading_todo_button_bg);
            colorRes = R.color.white;
        } else if (TextUtils.equals("approved", data.status)) {
            tvAction.setBackgroundResource(R.drawable.dialog_onborading_todo_button_view_bg1);
            colorRes = R.color.qn_111111;
        } else {
            tvAction.setBackground(null);
            colorRes = R.color.white;
        }
        tvAction.setTextColor(tvAction.getResources().getColor(colorRes));
        // Checked after the color is chosen, so the disabled background replaces the status
        // background while the text color stays. A disabled view does not deliver clicks, so the
        // listener below does not fire.
        if (data.disabled) {
            tvAction.setBackgroundResource(R.drawable.dialog_onborading_todo_button_disable_bg);
            tvAction.setEnabled(false);
        }
        // Navigation runs before logging; the event records the status, the task code and the
        // caller tag.
        tvAction.setOnClickListener(v -> {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), data.buttonAction);
            Map<String, String> properties = new HashMap<>();
            properties.put("status", data.status);
            properties.put("taskCode", data.taskCode);
            properties.put("from", mFrom);
            AnalyticsTracker.sendEventWithProperties(
                    "Page_homepagev2",
                    "Page_homepagev2_onboarding_popup_click_action_button",
                    properties
            );
        });
    }

    /**
     * Toggles the row: an open row closes and a closed one opens.
     */
    public void open() {
        if (isOpen) {
            closeView();
        } else {
            openView();
        }
    }

    /**
     * Collapsed state: white title on the closed background. The icon, description, expanded label
     * and button are hidden, and the collapsed label shows only if bindStatus gave it text.
     */
    public void closeView() {
        isOpen = false;
        llyt_item.setBackgroundResource(R.drawable.bg_todo_task_close);
        tv_item_index.setBackgroundResource(R.drawable.bg_todo_index_close);
        iv_item_index.setBackgroundResource(R.drawable.bg_todo_index_close);
        tv_item_title.setTextColor(Color.parseColor("#FFFFFF"));
        iv_item_icon.setVisibility(GONE);
        tv_item_desc.setVisibility(GONE);
        if (!TextUtils.isEmpty(tv_item_status1.getText().toString())) {
            tv_item_status1.setVisibility(VISIBLE);
        } else {
            tv_item_status1.setVisibility(GONE);
        }
        tv_item_status2.setVisibility(GONE);
        tv_item_button.setVisibility(GONE);
    }

    /**
     * Expanded state: dark title, with the icon, description and button visible. The collapsed
     * label is hidden, and the expanded label shows only when it has text.
     */
    public void openView() {
        isOpen = true;
        llyt_item.setBackgroundResource(R.drawable.bg_todo_task_open);
        tv_item_index.setBackgroundResource(R.drawable.bg_todo_index_open);
        iv_item_index.setBackgroundResource(R.drawable.bg_todo_index_open);
        tv_item_title.setTextColor(Color.parseColor("#111111"));
        iv_item_icon.setVisibility(VISIBLE);
        tv_item_desc.setVisibility(VISIBLE);
        tv_item_status1.setVisibility(GONE);
        if (!TextUtils.isEmpty(tv_item_status2.getText().toString())) {
            tv_item_status2.setVisibility(VISIBLE);
        } else {
            tv_item_status2.setVisibility(GONE);
        }
        tv_item_button.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the title row is wired to this listener. This handler does not change isOpen; it
        // only posts the form with the index in count.
        if (v == llyt_title) {
            // event type 11 carries the index of the tapped item
            OnboardingForm form = new OnboardingForm(11, hashCode);
            form.count = mCurrentIndex;
            EventBus.getDefault().post(form);
        }
    }

}
