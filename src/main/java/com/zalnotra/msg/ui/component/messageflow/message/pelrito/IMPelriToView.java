/*
 * Keeps a long-press listener on the inner rendered root view of a PelriToView. Setting template
 * info or rendering can produce that root, so attachExtraListener runs after each of those calls
 * and after the listener is set. The listener receives this view rather than the inner root.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.sdk.PelriToView;

/**
 * The chat's card view: a PelriToView whose rendered card also answers a long press, with this
 * view (and so its tag, the message) handed to the extra listener.
 */
public class IMPelriToView extends PelriToView {

    /**
     * Set through setExtraOnLongClickListener so the root view is updated at once; a direct
     * assignment only takes effect at the next render or template change.
     */
    public View.OnLongClickListener extraOnLongClickListener;

    public IMPelriToView(@NonNull Context context) {
        super(context);
    }

    public IMPelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IMPelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtraOnLongClickListener(View.OnLongClickListener listener) {
        this.extraOnLongClickListener = listener;
        attachExtraListener();
    }

    @Override
    public void setTemplateInfo(@NonNull String name, String url, long version) {
        super.setTemplateInfo(name, url, version);
        attachExtraListener();
    }

    @Override
    public void renderView(JSONObject jsonObject) {
        super.renderView(jsonObject);
        attachExtraListener();
    }

    private void attachExtraListener() {
        // Before any root view exists nothing is attached; the stored listener is attached by a
        // later call that finds one.
        if (dxRootView == null) {
            return;
        }
        // A null listener clears the root's long press; otherwise the wrapper passes this view,
        // not the root, so the listener sees this view and its tag.
        dxRootView.setOnLongClickListener(extraOnLongClickListener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return extraOnLongClickListener.onLongClick(IMPelriToView.this);
            }
        });
    }
}
