package com.global.seller.center.onboarding.todo;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.IOnboardingCallback;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import app.upload3.OnboardingApi;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

import io.reactivex.Single;

import service.ServiceLocator;

public class TodoTaskManager {
    /**
     * The holder class is loaded on the first call, so the constructor and its prefetch run then,
     * once per class loader.
     */
    public static TodoTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * request todo data and show onboarding todo popup
     *
     * @param context  context for showing dialog
     * @param callback notified when the popup is skipped
     * @param from     scene that requests the popup
     */
    public void requestTodoPopup(@NonNull Context context, @Nullable IOnboardingCallback callback, String from) {
        // The callback's onSuccess means the popup was skipped; it is not called when the popup is
        // shown or when the fetch fails.
        if (isTodoFinished()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Every other scene bypasses the once-a-day limit.
        if ("products".equals(from) || "order".equals(from) || "account_statement".equals(from)) {
            ISessionService iSessionService = ServiceLocator.get().getService(ISessionService.class);
            // Without a session service no daily limit applies, and the popup goes ahead.
            if (iSessionService != null) {
                // The date is formatted as year-month-day in the device's default time zone, so a
                // new calendar day allows the popup again.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                String certifDate = UserPreferences.getPreferences(iSessionService.getUserId()).getString("key_todo_popup_date", "");
                if (currentDate.equals(certifDate)) {
                    // show only once in one day
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                } else {
                    // Today's date is stored before the fetch starts, so a fetch that fails still
                    // uses up the day's popup for these scenes.
                    UserPreferences.getPreferences(iSessionService.getUserId()).putString("key_todo_popup_date", currentDate);
                }
            }

        }
        showTodoPopup(context, callback, from);
    }

    /**
     * load the todo data and show dialog.
     */
    public final void showTodoPopup(@NonNull final Context context, @Nullable final IOnboardingCallback callback, final String from) {
        loadTodoData().subscribe(new SingleObserver<TodoData>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull TodoData data) {
                // show2 still drops the popup if the context is no longer a live Activity by the
                // time the response arrives.
                TodoTaskDialog.show2(context, data, from);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // This path covers network errors as well as a successful response without a
                // usable model, so both show the same generic toast.
                LogHelper.debug(TAG, e.getMessage());
                ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_view_hint));
            }
        });
    }

    /**
     * fetch the todo data.
     *
     * @return TodoData
     */
    public final SingleSource<TodoData> loadTodoData() {
        // Single.create defers the work, so each subscription runs its own fetchTodo request.
        return Single.create(new SingleOnSubscribe<TodoData>() {
            @Override
            public void subscribe(SingleEmitter<TodoData> emitter) throws Exception {
                fetchTodo(emitter);
            }
        });
    }

    /**
     * Fetches only while no status has been saved for the user. The result is dropped, and only
     * the saved status matters. Without a session service nothing is fetched.
     */
    public final void prefetchTodo() {
        ISessionService iSessionService = ServiceLocator.get().getService(ISessionService.class);
        if (iSessionService == null)
            return;
        // Once FETCHED or NONE is stored, later managers do no prefetch.
        int status = UserPreferences.getPreferences(iSessionService.getUserId()).getInt("key_todo_status", TODO_STATUS_DEFAULT);
        if (status == TODO_STATUS_DEFAULT) {
            loadTodoData().subscribe(new ConsumerSingleObserver<TodoData>(Functions.emptyConsumer(), Functions.emptyConsumer()));
        }
    }

    private void fetchTodo(SingleEmitter<TodoData> emitter) throws Exception {
        OnboardingApi.queryOnboardingPopup(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                LogHelper.debug(TAG, "onResponseSuccess:\n" + s + ",\n" + s1 + ",\n" + jsonObject);
                AppMonitor.Alarm.commitSuccess("Page_homepagev2.onboarding_todo_popup", "popup_api");
                // A present "model" stores FETCHED even when parsing returns null; in that case
                // control falls through to the error below.
                JSONObject jsonObjectData = jsonObject.optJSONObject("model");
                if (jsonObjectData != null) {
                    saveTodoStatus(TODO_STATUS_FETCHED);
                    TodoData data = JSON.parseObject(jsonObjectData.toString(), TodoData.class);
                    if (data != null) {
                        // Checking isDisposed avoids emitting to a subscriber that has already
                        // gone; with RxJava, an error emitted after disposal would reach the
                        // global error handler.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(data);
                        }
                        return;
                    }
                } else {
                    saveTodoStatus(TODO_STATUS_NONE);
                }
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("response success, but the model is null, maybe we don't need to show the popup."));
                }
            }

            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                LogHelper.debug(TAG, "onResponseError:\n" + s + ",\n" + s1 + ",\n" + jsonObject);
                // A server error leaves the stored status unchanged, so a later prefetch or
                // request tries again.
                AppMonitor.Alarm.commitFail("Page_homepagev2.onboarding_todo_popup", "popup_api", s, s1);
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable("response error, s = " + s + ", s1 = " + s1 + "."));
                }
            }
        });
    }

    /**
     * Lint uses this IntDef to limit saveTodoStatus arguments to the three status constants.
     */
    @IntDef({
            TODO_STATUS_DEFAULT, TODO_STATUS_NONE, TODO_STATUS_FETCHED
    })
    public @interface TodoStatus {
    }

    private void saveTodoStatus(final @TodoStatus int status) {
        ISessionService iSessionService = ServiceLocator.get().getService(ISessionService.class);
        // Without a session service the status is not saved, so the next check still reads
        // DEFAULT.
        if (iSessionService != null)
            UserPreferences.getPreferences(iSessionService.getUserId()).putInt("key_todo_status", status);
    }

    public boolean isTodoFinished() {
        ISessionService iSessionService = ServiceLocator.get().getService(ISessionService.class);
        if (iSessionService != null)
            return UserPreferences.getPreferences(iSessionService.getUserId()).getInt("key_todo_status", TODO_STATUS_DEFAULT) == TODO_STATUS_NONE;
        return false;
    }

    private static final String TAG = "TodoTaskManager";
    /**
     * These numbers are stored in preferences, so changing them would misread statuses already
     * saved.
     */
    private static final int TODO_STATUS_DEFAULT = 0;   // default status, not requested yet
    private static final int TODO_STATUS_NONE = 2;      // request and model is empty, don't show popup
    private static final int TODO_STATUS_FETCHED = 1;   // request and model not empty, show popup

    private TodoTaskManager() {
        prefetchTodo();
    }

    public static final class InstanceHolder {
        public static final TodoTaskManager instance = new TodoTaskManager();
    }
}
