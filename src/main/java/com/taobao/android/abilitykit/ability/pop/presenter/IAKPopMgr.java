/*
 * Contract for a popup manager: showing with a runtime context, params, an optional anchor view
 * and a bottom offset; dismissing with optional result params and animation; resizing by height
 * fractions; and a listener told when the popup closes.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

import ability.AbilityRuntimeContext;

public interface IAKPopMgr<PARAMS extends AKPopParams, CONTEXT extends AbilityRuntimeContext> {

    void show(@NonNull CONTEXT context, @NonNull PARAMS popParams, @Nullable View relatedView, int bottomOffset);
    void dismiss(@Nullable JSONObject params, boolean animated);
    void changeSize(float originHeight, float maxHeight);

    void setOnDismissListener(@Nullable IAkPopDismissListener dismissListener);

    interface IAkPopDismissListener {
        /**
         * Receives the params passed to dismiss, or null when none were given.
         */
        void onDismiss(@Nullable JSONObject params);
    }
}
