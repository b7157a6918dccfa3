package com.global.seller.center.onboarding.todo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.global.seller.center.onboarding.api.bean.TodoData;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class TodoTaskDialog extends Dialog {

    public Context context;
    public String scene;

    public TextView titleView;
    public FrameLayout contentContainer;

    public final TodoData todoData;

    public TodoTaskDialog(Context context, TodoData todoData , String scene) {
        super(context);
        // requestFeature must run before any content is set, so window setup happens here, ahead
        // of setContentView in onCreate.
        configureWindow();
        this.context = context;
        this.todoData = todoData;
        this.scene = scene;
    }

    private void closeDialog(View v) {
        dismiss();
    }

    /**
     * show onboarding todo dialog
     *
     * @param todoData cannot be null.
     */
    public static void show2(Context context, TodoData todoData, String from) {
        // A dialog needs an Activity window, so any other context returns silently, with no dialog
        // and no analytics event.
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        new TodoTaskDialog(context, todoData , from).show();
        // The exposure event is sent only after show() has been called, and it carries the scene
        // under the key "from".
        Map<String,String> props = new HashMap<>();
        props.put("from",from);
        AnalyticsTracker.sendEventWithProperties("Page_homepagev2", "Page_homepagev2_onboarding_popup_exposure", props);
    }

    public void configureWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full width, its height wraps the content, and it is pinned to the
        // bottom with the DialogStyle animation.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.DialogStyle;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // The default window background is replaced with transparent, so only the inflated layout
        // draws anything.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_todo_task);
        titleView = findViewById(R.id.tv_onboarding_todo_title);
        findViewById(R.id.iv_onboarding_todo_close).setOnClickListener(v -> closeDialog(v));
        contentContainer = findViewById(R.id.flyt_onboarding_todo);
        contentContainer.removeAllViews();

        // The view is built with the context passed to the constructor, not the dialog's own
        // context.
        TodoTaskView view = new TodoTaskView(context, todoData , scene);
        contentContainer.addView(view);
    }
}
