package onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.onboarding.adapters.OnboardingTodoItemsAdapter;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.onboarding.api.bean.TodoItem;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

/**
 * 新人引导待办弹窗。
 */
public class OnboardingTodoDialog extends Dialog implements View.OnClickListener, OnboardingTodoItemsAdapter.OnItemActionClickListener {
    @Nullable
    public RecyclerView recyclerView;
    @Nullable
    public TextView titleView;
    @Nullable
    public OnboardingTodoItemsAdapter adapter;
    @NonNull
    public INavigatorService navigatorService;

    /**
     * Shared across instances so at most one of these dialogs shows at a time; it is set before
     * show and cleared by the dismiss listener, when the window is detached, or when show fails.
     */
    public static boolean showing = false;

    @NonNull
    public final TodoData todoData;

    public String source;

    /**
     * initWindow runs here, before onCreate calls setContentView, because Window.requestFeature
     * must be called before any content is added.
     */
    public OnboardingTodoDialog(@NonNull Context context, @NonNull TodoData todoData, String from) {
        super(context);
        initWindow();
        this.todoData = todoData;
        navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        source = from;
    }

    public static boolean isDialogShowing() {
        return showing;
    }

    /**
     * Matches DialogInterface.OnDismissListener so it can be passed as a method reference; the
     * dismissed dialog argument is ignored.
     */
    public static void resetShowing(DialogInterface dialog) {
        showing = false;
    }

    /**
     * Also clears the flag when the window goes away without a dismiss callback, so a later show
     * is not blocked.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }

    public static void show(@NonNull Context context, @NonNull TodoData todoData, String from) {
        if (!(context instanceof Activity)) {
            LogHelper.debug("OnboardingTodoDialog", "The context passed in is not an instance of activity, please check.");
            return;
        }

        if (((Activity)context).isFinishing()) {
            LogHelper.debug("OnboardingTodoDialog", "The activity is finishing, please check.");
            return;
        }

        if (isDialogShowing()) {
            LogHelper.debug("OnboardingTodoDialog", "The dialog is showing, simply return.");
            return;
        }

        // The flag is set before the dialog is built, so any show call that arrives before this
        // dialog is dismissed returns early.
        showing = true;

        Dialog dialog = new OnboardingTodoDialog(context, todoData, from);
        dialog.setOnDismissListener(OnboardingTodoDialog::resetShowing);
        // If show throws, for example a WindowManager.BadTokenException from an Activity whose
        // window is gone, the flag is reset so later calls are not blocked, and the exception
        // still reaches the caller.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            showing = false;
            throw e;
        }
        // Exposure is recorded only after show returned without throwing.
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("from", from);
        AnalyticsTracker.commitExposure("Page_homepagev2", "Page_homepagev2_onboarding_popup_exposure", trackMap);
    }

    public void initWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full screen width
        // and takes its height from the content.
        attributes.width = -1;
        attributes.height = -2;
        attributes.windowAnimations = R.style.DialogStyle;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // The window background is transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener; its click is tracked before the dialog is
        // dismissed.
        if (v.getId() == R.id.iv_onboarding_todo_close) {
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("from", source);
            AnalyticsTracker.commitClickWithArgs("Page_homepagev2", "Page_homepagev2_onboarding_popup_click_close", trackMap);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_onboarding_todo);
        recyclerView = findViewById(R.id.rv_onboarding_todo_list);
        if (recyclerView != null) {
            adapter = new OnboardingTodoItemsAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setData(todoData.todoList == null ? new ArrayList<>() : todoData.todoList);
        }
        titleView = findViewById(R.id.tv_onboarding_todo_title);
        if (titleView != null) {
            titleView.setText(todoData.title);
        }
        View view = findViewById(R.id.iv_onboarding_todo_close);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    //待办事项的点击事件
    @Override
    public void onItemActionClick(@NonNull TodoItem todoItem) {
        // Dismiss runs first, so the dialog is gone and the flag is cleared before navigation
        // opens buttonAction with the dialog's context.
        dismiss();
        navigatorService.navigate(getContext(), todoItem.buttonAction);

        // Records which task and status were tapped, along with the source.
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("status", todoItem.status);
        trackMap.put("taskCode", todoItem.taskCode);
        trackMap.put("from", source);
        AnalyticsTracker.commitClickWithArgs("Page_homepagev2", "Page_homepagev2_onboarding_popup_click_action_button", trackMap);
    }
}
