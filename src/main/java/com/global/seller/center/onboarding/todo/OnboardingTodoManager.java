package com.global.seller.center.onboarding.todo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingCallback;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import app.upload3.OnboardingApi;

import prefs.UserPreferences;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import onboarding.OnboardingTodoDialog;

import org.json.JSONObject;

import io.reactivex.Single;

import service.ServiceLocator;

/**
 * 入板任务管理类
 */
public class OnboardingTodoManager {
    /**
     * 入板任务状态：0 初始态，1 未完成，2 完成
     */
    public @interface TodoStatus {
    }

    /**
     * This is read from the per-user preference when the singleton is built and again when the
     * session user changes. Only 2 counts as complete, so both 0 and 1 still allow the popup.
     */
    @TodoStatus
    public int todoStatus;

    private String todoStatusUserId;

    /**
     * Holder idiom: the instance, and with it the first preference read, is created only when the
     * holder class is first used, normally by getInstance.
     */
    public static final class InstanceHolder {
        public static final OnboardingTodoManager INSTANCE = new OnboardingTodoManager();

    }

    static public OnboardingTodoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Field initializers run before this body, so sessionService is already assigned when it is
     * read here. The status is loaded for whoever is logged in on first use and reloaded when the
     * session user changes.
     */
    public OnboardingTodoManager() {
        // A null user id is stored as it is, and syncTodoStatusUser then treats a later null id as
        // the same user.
        todoStatusUserId = sessionService.getUserId();
        //noinspection WrongConstant
        todoStatus = UserPreferences.forUser(todoStatusUserId).getInt("key_todo_status", 0);
    }

    /**
     * Keyed by session user id, so each account on this device gets its own popup flag for the
     * life of the process.
     */
    @NonNull
    public final Map<String, Boolean> popupShownMap = new HashMap<>();
    @NonNull
    public final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);

    private void requestTodoPopup(final SingleEmitter emit) throws Exception {
        // Runs when the Single is subscribed. Each response emits at most one of onSuccess or
        // onError, and emission is skipped if the subscriber has already disposed.
        OnboardingApi.queryOnboardingPopup(new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                LogHelper.debug("OnboardingTodoManager", "onResponseError:\n" + s + ",\n" + s1 + ",\n" + jsonObject);
                // The failure goes to AppMonitor with the returned code and message before the
                // error is emitted.
                AppMonitor.Alarm.commitFail(
                        "Page_homepagev2.onboarding_todo_popup",
                        "popup_api",
                        s,
                        s1
                );
                if (!emit.isDisposed()) {
                    emit.onError(new Throwable("response error, s = " + s + ", s1 = " + s1 + "."));
                }
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                LogHelper.debug("OnboardingTodoManager", "onResponseSuccess:\n" + s + ",\n" + s1 + ",\n" + jsonObject);
                AppMonitor.Alarm.commitSuccess(
                        "Page_homepagev2.onboarding_todo_popup",
                        "popup_api"
                );
                // A present model means there are tasks to show, so the status becomes in
                // progress; an absent model means nothing is pending, so the status becomes
                // complete.
                JSONObject model = jsonObject.optJSONObject("model");
                if (model != null) {
                    OnboardingTodoManager.this.markInProgress();
                    // If parsing yields null, the status stays in progress but control falls
                    // through to the error below.
                    TodoData todoData = JSON.parseObject(model.toString(), TodoData.class);
                    if (todoData != null && !emit.isDisposed()) {
                        emit.onSuccess(todoData);
                        return;
                    }
                } else {
                    OnboardingTodoManager.this.markComplete();
                }
                // Reached when the model is absent or parses to null. The error makes
                // showOnboardingPopup skip the dialog and report success to the callback.
                if (!emit.isDisposed()) {
                    emit.onError(new Throwable("response success, but the model is null, maybe we don't need to show the popup."));
                }
            }
        });
    }

    public void showOnboardingPopup(
            @NonNull final Context context,
            @Nullable TodoData todoData,
            @Nullable final IOnboardingCallback callback,
            final String from
    ) {
        // Both outcomes end here. Data shows the dialog without calling the callback, while any
        // error, including nothing to show, calls callback.onSuccess so the caller can go on.
        getPopupSource(todoData)
                .subscribe(new SingleObserver<TodoData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull TodoData todoData) {
                        OnboardingTodoDialog.show(context, todoData, from);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogHelper.debug("OnboardingTodoManager", e.getMessage());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    public final SingleSource<TodoData> getPopupSource(@Nullable TodoData todoData) {
        // Null data creates a deferred request, so each subscription makes its own server call.
        // Cached data is emitted at once, with no network call and no status change.
        if (todoData == null) {
            return Single.create(emitter -> requestTodoPopup(emitter));
        } else {
            return Single.just(todoData);
        }
    }

    public void handleRoute(@NonNull Context context, @NonNull String action, @Nullable TodoData todoData) {
        // Only the popup action is handled here; any other action string is passed to the
        // navigator service as a route.
        if (TextUtils.equals(action, "shopseller://shop.example/onboarding/popup")) {
            if (todoData != null && todoData.todoList != null && !todoData.todoList.isEmpty()) {
                showTodoIfNeeded(
                        context,
                        todoData,
                        null,
                        "home_notice"
                );
            } else {
                LogHelper.debug("OnboardingTodoManager", "handle action to popup, but todo list is empty, please check.");
            }
        } else {
            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            if (navigatorService != null) {
                navigatorService.navigate(context, action);
            } else {
                LogHelper.debug("OnboardingTodoManager", "navigator is null, please check.");
            }
        }
    }

    private void syncTodoStatusUser() {
        String userId = sessionService.getUserId();
        // Example: the cache holds user A's status 2. After user B logs in, B's stored value is
        // read, or 0 if B has none, so B can still get the popup. TextUtils.equals treats two null
        // ids as equal.
        if (!TextUtils.equals(userId, todoStatusUserId)) {
            todoStatusUserId = userId;
            //noinspection WrongConstant
            todoStatus = UserPreferences.forUser(userId).getInt("key_todo_status", 0);
        }
    }

    public boolean isTodoComplete() {
        // Syncing first ties the answer to whoever is logged in now, not to the user cached
        // earlier.
        syncTodoStatusUser();
        return todoStatus == 2;
    }

    public boolean isPopupShown() {
        // A user with no entry, or with an entry of false, reads as not shown; the Boolean is
        // unboxed only after the null check.
        Boolean isShownOnApplicationStart = popupShownMap.get(sessionService.getUserId());
        return isShownOnApplicationStart != null && isShownOnApplicationStart;
    }

    public void showTodoIfNeeded(@NonNull Context context, @Nullable TodoData cache, @Nullable IOnboardingCallback callback, String from) {
        if (isTodoComplete()) {
            LogHelper.debug("OnboardingTodoManager", "onboarding todo task is complete, simply return.");
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            showOnboardingPopup(context, cache, callback, from);
        }
    }

    public void setPopupShown(boolean isShownOnApplicationStart) {
        // Stored only for the current session user, so a user who logs in later starts with no
        // entry.
        popupShownMap.put(sessionService.getUserId(), isShownOnApplicationStart);
    }

    public final void setTodoStatus(@TodoStatus int status) {
        // Sync first so the equality check compares against the current user's status, not a
        // previous user's.
        syncTodoStatusUser();
        // An unchanged value returns early and skips the preference write.
        if (todoStatus == status) {
            return;
        }
        // This local lookup shadows the field. If it yields null, the preference write is skipped
        // but the in-memory value below still changes, so the new status is not stored on the
        // device.
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService != null) {
            UserPreferences
                    .forUser(sessionService.getUserId()).putInt("key_todo_status", status);
        }
        todoStatus = status;
    }

    public final void markInProgress() {
        setTodoStatus(1);
    }

    public final void markComplete() {
        setTodoStatus(2);
    }

    /**
     * Follows requestTodoPopup: data present means in progress, data absent means complete.
     */
    public void updateTodoStatus(@Nullable TodoData todoData) {
        if (todoData == null) {
            markComplete();
        } else {
            markInProgress();
        }
    }
}
