package com.global.seller.center.onboarding.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.onboarding.api.bean.TodoData;

/**
 * Onboarding service provider.
 */

public interface IOnboardingService extends IProvider {

    /**
     * check if need to do onboarding or not.
     */
    boolean isOnboardingNeeded();

    /**
     * Unlike isOnboardingNeeded, this reports whether an onboarding dialog is already queued or
     * showing.
     */
    boolean isPendingToDisplayOrDisplayingOnboardingDialog();


    /**
     * update seller onboarding status.
     */
    void updateOnboardingStatus(@Nullable TodoData todoData);


    /**
     * request a todo task.
     */
    void requestTodoTask(@NonNull final Context context, @NonNull final String sellerAction, @Nullable final TodoData todoData, @Nullable final IOnboardingCallback callback);

    /**
     * request a todo task.
     */
    void requestTodoTask(@NonNull final Context context, @NonNull final String sellerAction, @Nullable final IOnboardingCallback callback);


    /**
     * When click todo item, then handle the todo item action.
     */
    void handleAction(@NonNull final Context context, @NonNull final String sellerAction, @Nullable final TodoData todoData);

    /**
     * get todo task view.
     */
    View getTodoTaskView(@NonNull Context context, @Nullable TodoData todoData, @NonNull String sellerAction);

    /**
     * upload image.
     */
    void uploadImg(@NonNull final Context context, @NonNull final String sellerAction, @Nullable final IOnboardingMtopListener mtopListener);
}
