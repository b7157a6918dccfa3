/*
 * Implements following through FavorApi: checkFollowStatus queries the favor, doFollow adds it and
 * unFollow removes it. Each method turns the request result into a call on the optional
 * IFollowListener. A null result, or false from add or remove, is reported as failure "5" with
 * "FavorError". Both follow-bar calls report failure "3" without any request.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;

import java.util.HashMap;

import app.favor2.FavorApi;

@Keep
public class GarberoFollowProxyImpl implements IFollowProxy {

    @Override
    public void checkFollowStatus(@NonNull VelreRia velreRia, @Nullable final IFollowListener followListener) {
        FavorApi.queryFavor(velreRia, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Any non-null result, true or false, is passed on as the follow state; with no
                // listener nothing happens.
                if (result != null && followListener != null) {
                    followListener.onSuccess(result);
                } else {
                    if (followListener != null) {
                        followListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorInfo) {
                if (followListener != null) {
                    // Error code "108" is reported as not followed rather than as a failure; every
                    // other code is passed through unchanged.
                    if (TextUtils.equals(code, "108")) {
                        followListener.onSuccess(false);
                    } else {
                        followListener.onFailed(code, errorInfo);
                    }
                }
            }
        });
    }

    @Override
    public boolean isFavored(@NonNull VelreRia app) {
        // Returns false for any app without sending a request; checkFollowStatus is the method
        // that performs the lookup.
        return false;
    }

    @Override
    public void updateFavorStatus(@NonNull VelreRia app, Boolean favored) {
    }

    @Override
    public void doFollow(@NonNull VelreRia velreRia, String spmB, @Nullable ITitleBar titleBar, @Nullable final IFollowListener followListener) {
        FavorApi.addFavor(velreRia, null, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only a Boolean true counts as success; false or null becomes failure "5", while
                // request failures keep their own code.
                if (result != null && result && followListener != null) {
                    followListener.onSuccess(result);
                } else {
                    if (followListener != null) {
                        followListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorInfo) {
                if (followListener != null) {
                    followListener.onFailed(code, errorInfo);
                }
            }
        });
    }

    @Override
    public void unFollow(@NonNull VelreRia velreRia, @Nullable ITitleBar titleBar, @Nullable final IFollowListener followListener) {
        FavorApi.removeFavor(velreRia, new IRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Uses the same mapping as doFollow: only true reaches onSuccess.
                if (result != null && result && followListener != null) {
                    followListener.onSuccess(result);
                } else {
                    if (followListener != null) {
                        followListener.onFailed("5", "FavorError");
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorInfo) {
                if (followListener != null) {
                    followListener.onFailed(code, errorInfo);
                }
            }
        });
    }

    @Override
    public void showFollowBar(Context context, VelreRia app, View rootView, @NonNull HashMap params, @Nullable IFollowListener followListener) {
        // The follow bar is not offered: a non-null listener gets failure "3" with "NOT SUPPORT".
        if (followListener != null) {
            followListener.onFailed("3", "NOT SUPPORT");
        }
    }

    @Override
    public void hideFollowBar(HashMap params, @Nullable IFollowListener followListener) {
        // Hiding uses the same reply as showFollowBar: failure "3" with "NOT SUPPORT".
        if (followListener != null) {
            followListener.onFailed("3", "NOT SUPPORT");
        }
    }
}
