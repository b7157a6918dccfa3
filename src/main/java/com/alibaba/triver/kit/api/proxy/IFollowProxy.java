/*
 * Declares follow and favorite operations for a VelreRia, plus showing and hiding a follow bar.
 * Results go to IFollowListener callbacks, and follow or unfollow calls may also update a title
 * bar.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

@DefaultImpl("com.alibaba.triver.kit.impl.GarberoFollowProxyImpl")
public interface IFollowProxy extends Proxiable {
    /**
     * velreRia is required on every call, while listeners and title bars may be null.
     */
    boolean isFavored(@NonNull VelreRia velreRia);

    void checkFollowStatus(@NonNull VelreRia velreRia, @Nullable final IFollowListener listener);

    /**
     * Takes a navStyleType string, which unFollow does not.
     */
    void doFollow(@NonNull VelreRia velreRia, String navStyleType, @Nullable final ITitleBar titleBar, @Nullable final IFollowListener listener);

    void unFollow(@NonNull VelreRia velreRia, @Nullable final ITitleBar titleBar, @Nullable final IFollowListener listener);

    /**
     * Takes a boxed Boolean for the status, not a primitive.
     */
    void updateFavorStatus(@NonNull VelreRia velreRia, final Boolean status);

    void showFollowBar(Context context, final VelreRia velreRia, final View view, @NonNull final HashMap bar, @Nullable final IFollowListener listener);

    void hideFollowBar(HashMap bar, @Nullable final IFollowListener listener);

    /**
     * Generic in T, so each call decides the type that onSuccess receives.
     */
    public interface IFollowListener<T> {
        /**
         * 请求成功
         * @param result
         */
        void onSuccess(T result);
        /**
         * 请求失败
         */
        void onFailed(String errorCode, String errorMsg);
    }
}
