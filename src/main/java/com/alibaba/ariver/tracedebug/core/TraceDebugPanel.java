/*
 * Drives the on-screen trace debug info panel for one app through connecting, connected and
 * disconnected states. All view work is wrapped in Runnables posted to the main thread with
 * ExecutorUtils.runOnMain, while callers flip the volatile flags panelShown and connected from any
 * thread. showConnecting must run first: it creates infoPanel, and togglePanel does nothing until
 * panelShown is true. After that, togglePanel alternates between the connected and disconnected
 * tasks, which choose their text resources by the current mode. Every call is skipped when the app
 * had no AppContext at construction.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.shop.sellercenter.R;

public class TraceDebugPanel {

    public static final String logTag = "TalrenorTraceDebug:" + TraceDebugPanel.class.getSimpleName();

    public App app;
    public AppContext appContext;
    /**
     * Fixed at construction; an AppContext that appears later is not picked up, so the panel stays
     * disabled for this instance.
     */
    public volatile boolean hasAppContext;

    public TraceDebugInfoPanelView infoPanel;
    public TraceDebugStateView statePanel;
    public volatile TraceDebugMode mode;

    public volatile boolean panelShown;
    public volatile boolean connected;

    /**
     * Attached to the state view shown after a disconnect, so tapping it closes the whole app.
     */
    public View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app != null) {
                app.exit();
            }
        }
    };

    public Runnable showConnectingTask = new Runnable() {
        @Override
        public void run() {
            // Checked again on the main thread because showConnecting tests the flag before
            // posting, and two quick calls could both queue this task.
            if (panelShown) {
                return;
            }
            infoPanel = new TraceDebugInfoPanelView(appContext.getContext());
            infoPanel.setStateConnecting(R.string.tiny_trace_debug_connecting);
            // Set only after infoPanel exists, because togglePanel relies on this flag before
            // posting tasks that dereference infoPanel.
            panelShown = true;
        }
    };

    public Runnable showConnectedTask = new Runnable() {
        public int getConnectedTextRes(TraceDebugMode traceDebugMode) {
            // Any mode not listed here yields 0 as the resource id.
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_connected;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_connected;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_connected;
                default:
                    return 0;
            }
        }

        @Override
        public void run() {
            // mode is read when the task runs on the main thread, not when it was posted.
            infoPanel.setStateConnected(getConnectedTextRes(mode));
        }
    };

    public Runnable showDisconnectedTask = new Runnable() {
        public int getDisconnectedTextRes(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_disconnected;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_disconnected;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_disconnected;
                default:
                    return 0;
            }
        }

        public int getInterruptTextRes(TraceDebugMode traceDebugMode) {
            switch (traceDebugMode) {
                case TRACE_DEBUG:
                    return R.string.tiny_trace_debug_connect_interrupt;
                case NET_DEBUG:
                    return R.string.tiny_trace_debug_network_connect_interrupt;
                case EXPERIENCE_DEBUG:
                    return R.string.tiny_trace_debug_experience_connect_interrupt;
                default:
                    return 0;
            }
        }

        @Override
        public void run() {
            // Marks the info panel as failed, then builds a new state view that offers an exit
            // button.
            infoPanel.setStateConnectFailed(getDisconnectedTextRes(mode));

            statePanel = new TraceDebugStateView(appContext.getContext());
            statePanel.setStateText(getInterruptTextRes(mode));
            statePanel.setVisibility(View.VISIBLE);
            statePanel.setExitListener(exitListener);
        }
    };

    public TraceDebugPanel(App app, TraceDebugMode mode) {
        this.app = app;
        appContext = app.getAppContext();
        this.hasAppContext = appContext != null;
        this.mode = mode;
    }

    public void showConnecting() {
        if (!hasAppContext) {
            return;
        }

        if (!panelShown) {
            ExecutorUtils.runOnMain(showConnectingTask);
        }
    }

    public void togglePanel() {
        if (!hasAppContext) {
            return;
        }

        if (panelShown) {
            if (appContext != null) {
                RVLogger.d(logTag, "toggleTraceDebugPanelStatus...");

                // connected holds the state before this toggle: false posts the connected task,
                // true posts the disconnected one.
                if (!connected) {
                    //show connected
                    ExecutorUtils.runOnMain(showConnectedTask);
                } else {
                    //show disconnected
                    ExecutorUtils.runOnMain(showDisconnectedTask);
                }
                // The flip happens on the caller's thread right after posting, so two quick
                // toggles queue the connected task and then the disconnected task, in that order.
                connected = !connected;
            }
        }
    }
}
