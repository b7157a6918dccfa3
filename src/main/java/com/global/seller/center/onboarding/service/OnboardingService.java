package com.global.seller.center.onboarding.service;

import onboarding.OnboardingTodoDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.upload3.OnboardingApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingCallback;
import com.global.seller.center.onboarding.api.IOnboardingMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.onboarding.todo.OnboardingTodoManager;
import com.global.seller.center.onboarding.todo.TodoTaskManager;
import com.global.seller.center.onboarding.todo.TodoTaskView;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

@Route(path = "/onboarding/service")
public class OnboardingService implements IOnboardingService {

    @Override
    public void init(Context context) {

    }

    @Override
    public View getTodoTaskView(@NonNull Context context, @Nullable final TodoData todoData, String from) {
        Map<String, String> properties = new HashMap<>();
        properties.put("from", from);
        AnalyticsTracker.sendEventWithProperties(
                "Page_homepagev2",
                "Page_homepagev2_onboarding_getTodoTaskView",
                properties
        );

        return new TodoTaskView(context, todoData, from);
    }

    @Override
    public void handleAction(@NonNull Context context, @NonNull String action, @Nullable TodoData todoData) {
        OnboardingTodoManager.getInstance().handleRoute(context, action, todoData);
    }

    @Override
    public boolean isOnboardingNeeded() {
        if (TodoTaskManager.getInstance().isTodoFinished()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isPendingToDisplayOrDisplayingOnboardingDialog() {
        // True when a popup is still owed to the current user or a dialog is on screen now.
        // Example: with status 1 and no popup shown yet, the result is true even with no dialog
        // visible; with status 2, it is true only while a dialog is showing.
        boolean todoIsIncomplete = !OnboardingTodoManager.getInstance().isTodoComplete();
        boolean popupUnShown = !OnboardingTodoManager.getInstance().isPopupShown();
        boolean shouldShowUpBoard = todoIsIncomplete && popupUnShown;
        boolean onboardingDialogIsShowing = OnboardingTodoDialog.isDialogShowing();
        return shouldShowUpBoard || onboardingDialogIsShowing;
    }

    @Override
    public void requestTodoTask(@NonNull Context cxt, @NonNull final String scene, @Nullable final IOnboardingCallback callback) {
        // The arguments are passed on in a different order, with the callback before the scene.
        TodoTaskManager.getInstance()
                .requestTodoPopup(cxt, callback, scene);
    }

    @Override
    public void requestTodoTask(@NonNull Context context, @NonNull String scene, @Nullable TodoData todoData, @Nullable IOnboardingCallback callback) {
        // TextUtils.equals tolerates null, so a null scene takes the branch for other scenes.
        if (TextUtils.equals("homepage", scene)) {
            // 首页场景，只弹窗一次
            if (!OnboardingTodoManager.getInstance().isPopupShown()) {
                // The flag is set before the popup request starts. A second homepage call made
                // while the first is still loading, or after it failed, therefore shows nothing.
                // This branch skips the completion check, and when the flag is already set the
                // callback is not invoked.
                OnboardingTodoManager.getInstance().setPopupShown(true);
                OnboardingTodoManager.getInstance().showOnboardingPopup(
                        context,
                        todoData,
                        callback,
                        "home_popup"
                );
            }
        } else {
            // 其它场景，如果任务没有完成，则弹窗
            OnboardingTodoManager.getInstance().showTodoIfNeeded(
                    context,
                    todoData,
                    callback,
                    "other"
            );
        }
    }

    @Override
    public void updateOnboardingStatus(@Nullable TodoData todoData) {
        OnboardingTodoManager.getInstance().updateTodoStatus(todoData);
    }

    /**
     * Seller上传图片
     *
     * @param context     context
     * @param imgFilePath 图片文件本地路径
     * @param callback    回调
     */
    @Override
    public void uploadImg(@NonNull final Context context, @NonNull String imgFilePath, @Nullable final IOnboardingMtopListener callback) {
        // The listener only forwards the response, so with a null callback the upload result is
        // dropped.
        OnboardingApi.uploadProfileFile(context, imgFilePath, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.onResponseError(retCode, retMsg, data);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if (callback != null) {
                    callback.onResponseSuccess(retCode, retMsg, data);
                }
            }
        });
    }

}
