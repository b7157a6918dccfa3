/*
 * Hosts an inflated layout whose container view takes child views from outside, and reports
 * readiness through an optional listener. The container is looked up in onViewCreated, and only
 * then is a "component_ready" event sent to the listener, so that callback is the earliest point
 * where addView takes effect.
 */
package com.global.seller.center.business.message.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import app.framework.base.core.modules.message.ConversationResourceIds;

/**
 * Fragment whose container holds the views added through {@link #addView(View)}.
 */
public class DarazConversationListFragment extends Fragment {

    private EventListener eventListener;

    public static DarazConversationListFragment newInstance() {

        DarazConversationListFragment fragment = new DarazConversationListFragment();
        return fragment;
    }

    private LinearLayout containerView;

    private void initView(View view) {
        containerView = (LinearLayout) view.findViewById(ConversationResourceIds.ViewIds.container);
    }

    /**
     * Views passed before onViewCreated has found the container are dropped without error, not
     * queued.
     */
    public void addView(View view) {
        if (containerView != null)
            containerView.addView(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = inflater.inflate(ConversationResourceIds.LayoutIds.daraz_fragment_conversation_list, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MessageLog.e("ConversationListFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The listener must be set before the view is created; a listener set later never receives
        // this event.
        if (eventListener != null) {
            eventListener.onEvent(new Event("component_ready"));
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


}
