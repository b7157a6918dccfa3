package com.global.seller.center.onboarding.todo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.onboarding.api.bean.TodoItem;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoTaskView extends FrameLayout {

    private Context mContext;
    private TodoData mTodoData;
    private List<TodoTaskItemView> mItemViews;
    private TextView mTvTitle;
    private LinearLayout llyt_content;
    private String mFrom;
    /**
     * is use to ensure each view will receive exclusive eventBus
     */
    private int hashCode = hashCode();

    public TodoTaskView(@NonNull Context context, TodoData data , String from) {
        super(context);
        mItemViews = new ArrayList<>();
        mContext = context;
        mTodoData = data;
        mFrom = from;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_todo_task, this);
        mTvTitle = findViewById(R.id.tv_title);
        llyt_content = findViewById(R.id.llyt_content);
        llyt_content.removeAllViews();
        mItemViews.clear();
        // One LayoutParams object with a 9dp top margin is shared by all rows.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).topMargin = DisplayUtils.dpToPxInt(9);

        mTvTitle.setText(mTodoData.title);
        for (int i = 0; i < mTodoData.todoList.size(); i++) {
            TodoItem item = mTodoData.todoList.get(i);
            // The loop index becomes the row's position, and handleClick later matches on it; if
            // currentTaskIndex is out of range, no row is flagged.
            TodoTaskItemView itemView = new TodoTaskItemView(mContext, item, i, i == mTodoData.currentTaskIndex, hashCode, mFrom);
            itemView.setLayoutParams(layoutParams);
            llyt_content.addView(itemView);
            mItemViews.add(itemView);
        }
    }

    private void handleClick(int pos) {
        if (mItemViews == null || mItemViews.isEmpty()) return;
        for (int i = 0; i < mItemViews.size(); i++) {
            TodoTaskItemView view = mItemViews.get(i);
            // If pos is in range, exactly one row opens; a pos outside 0..size-1 closes them all.
            if (i == pos) {
                // open view
                view.open();
            } else {
                // close view
                view.closeView();
            }
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keep the pair balanced; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode means handleClick changes views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OnboardingForm event) {
        switch (event.getMessage()) {
            // item click
            case 11: {
                if (event.groupId != hashCode) {
                    return;
                }
                handleClick(event.count);
            }
            break;
        }
    }

}
