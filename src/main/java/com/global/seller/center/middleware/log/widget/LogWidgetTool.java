/*
 * Floating debug overlay that sorts log lines into per-category lists and shows one category at a
 * time in a ListView. A lazily created singleton builds the overlay window in its constructor.
 * recordLog then files each message by LogLevel, and info, warn and error entries also go into the
 * critical-trace list. When the visible tab would include a new entry, that entry is posted to the
 * UI thread and prepended to the adapter; tab buttons instead reload the adapter from the stored
 * list. The instance's monitor guards the lists, and destroy tears everything down.
 */
package com.global.seller.center.middleware.log.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.context.AppContext2;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.shop.sellercenter.R;
import com.taobao.tao.log.LogLevel;

import java.util.ArrayList;
import java.util.List;

public class LogWidgetTool {

    /**
     * Set by getInstance and reset to null by destroy, so the next getInstance builds a fresh
     * overlay.
     */
    public static LogWidgetTool instance;
    public LinearLayout layout;
    public LogListInfoAdapter adapter;
    //悬浮窗的布局参数
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public ListView logListView;
    public TabMode currentTab = TabMode.CRITICAL_TRACE;
    /**
     * Each list holds the newest entries first. criticalTraceLogs shares LogEntry objects with the
     * info, time-cost and error lists, while debug entries are stored only in debugLogs.
     */
    public List<LogEntry> criticalTraceLogs = new ArrayList<>();
    public List<LogEntry> debugLogs = new ArrayList<>();
    public List<LogEntry> timeCostLogs = new ArrayList<>();
    public List<LogEntry> errorLogs = new ArrayList<>();
    public List<LogEntry> infoLogs = new ArrayList<>();
    public int textColor;
    public int errorColor;
    public int warnColor;
    /**
     * Drag state for the handle view. lastY is the finger's y inside the handle at press time, and
     * move records whether the current gesture has moved the window.
     */
    public float lastY;
    public boolean move;

    public LogWidgetTool(){
        // Colours are resolved before setupView because setupView already creates the first entry
        // with warnColor.
        this.textColor = AppContext2.getContext().getResources().getColor(R.color.white);
        this.errorColor = AppContext2.getContext().getResources().getColor(R.color.qn_ff0000);
        this.warnColor = AppContext2.getContext().getResources().getColor(R.color.qn_fead0c);
        // The overlay is added to the screen as soon as the singleton is first created. Adding a
        // window of an overlay type requires the app to hold the overlay permission.
        this.setupView();

    }

    public static LogWidgetTool getInstance() {
        // The check is repeated inside the lock, so two threads racing on first use run the
        // constructor only once.
        if (instance == null) {
            synchronized (LogWidgetTool.class) {
                if (instance == null) {
                    instance = new LogWidgetTool();
                }
            }
        }
        return instance;
    }

    public synchronized void recordLog(LogLevel level, String msg) {
        // Above D by ordinal, only I, W and E are kept, each with its own colour and list, and
        // other such levels are dropped. Every level at or below D goes to the debug list.
        if (level.ordinal() > LogLevel.D.ordinal()) {
            if (level.ordinal() == LogLevel.I.ordinal()) {
                final LogEntry log = new LogEntry(msg, this.textColor);
                appendLog(TabMode.INFO, log, infoLogs);
            } else if (level.ordinal() == LogLevel.W.ordinal()) {
                final LogEntry log = new LogEntry(msg, this.warnColor);
                // Warnings are filed under the TIME_COST tab, not a warn tab, and are drawn in
                // warnColor.
                appendLog(TabMode.TIME_COST, log, timeCostLogs);
            } else if (level.ordinal() == LogLevel.E.ordinal()) {
                final LogEntry log = new LogEntry(msg, this.errorColor);
                appendLog(TabMode.ERROR, log, errorLogs);
            }
        } else {
            final LogEntry debugLog = new LogEntry(msg, textColor);
            // Debug entries skip appendLog, so they never reach the critical-trace list and appear
            // only on the DEBUG tab.
            debugLogs.add(0, debugLog);
            if (currentTab == TabMode.DEBUG && adapter != null) {
                // Posted to the layout so the adapter change and its notifyDataSetChanged run on
                // the UI thread, whatever thread logged the message.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLog(debugLog);
                    }
                });
            }
        }
    }

    /**
     * Prepends one entry to both the critical-trace list and the category list. It shows the entry
     * live only if the visible tab is that category or CRITICAL_TRACE. Example: an error logged
     * while INFO is shown is stored in two lists, but reaches the adapter only when ERROR or
     * CRITICAL_TRACE is selected.
     */
    public final synchronized void appendLog(TabMode tag, final LogEntry log, List<LogEntry> target) {
        criticalTraceLogs.add(0, log);
        target.add(0, log);
        if ( (currentTab == tag || currentTab == TabMode.CRITICAL_TRACE) && adapter != null) {
            layout.post(new Runnable() {
                @Override
                public void run() {
                    adapter.addLog(log);
                }
            });
        }
    }


    /**
     * Removes the overlay and drops every list and the singleton reference. This object must not
     * be used afterwards; getInstance will build a new widget.
     */
    public void destroy() {
        this.layoutParams = null;
        this.windowManager.removeView(this.layout);
        this.windowManager = null;
        criticalTraceLogs.clear();
        criticalTraceLogs = null;
        debugLogs.clear();
        debugLogs = null;
        timeCostLogs.clear();
        timeCostLogs = null;
        errorLogs.clear();
        errorLogs = null;
        infoLogs.clear();
        infoLogs = null;
        instance = null;
    }

    /**
     * Dims every child of the tab bar to half opacity and then restores the chosen one, so
     * selectedView should be one of those children.
     */
    public final void highlightSelectedTab(View selectedView) {
        LinearLayout tabLayout = layout.findViewById(R.id.lrly_tab);
        for (int i = 0; i < tabLayout.getChildCount(); ++i) {
            tabLayout.getChildAt(i).setAlpha(0.5f);
        }
        selectedView.setAlpha(1.0f);
    }

    public final void setupView() {
        Context context = AppContext2.getApplication().getApplicationContext();
        windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay's bounds pass to the windows
        // behind it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O, and
        // TYPE_SYSTEM_ALERT before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With TOP gravity the panel starts full width, 100 pixels below the top of the screen;
        // dragging later rewrites y.
        layoutParams.x = 0;
        layoutParams.y = 100;
        layoutParams.gravity = Gravity.TOP;
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.debug_float_layout, null);
        windowManager.addView(layout, layoutParams);
        logListView = layout.findViewById(R.id.lv_logInfo);

        layout.findViewById(R.id.iv_debughand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layoutShow = layout.findViewById(R.id.lrly_log_show_layout);
                // 弹出日志界面
                if (layoutShow.getVisibility() == View.VISIBLE) {
                    layoutShow.setVisibility(View.GONE);
                } else {
                    layoutShow.setVisibility(View.VISIBLE);
                }
            }
        });

        layout.findViewById(R.id.iv_debughand).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The new window y is the raw screen y minus the press offset inside the handle,
                // which keeps the grab point under the finger. Example: pressed 20 px into the
                // handle with the finger at raw y 520 gives layoutParams.y 500.
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        move = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // Changes of 3 pixels or less are ignored, so a slightly shaky tap is not
                        // treated as a drag.
                        if (Math.abs(lastY - y) > 3) {
                            layoutParams.y = (int) (rawY - lastY);
                            windowManager.updateViewLayout(layout, layoutParams);
                            move = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Once a drag has happened, returning true consumes the event, so the click
                // listener above does not toggle the panel when the drag ends.
                return move;
            }
        });

        layout.findViewById(R.id.btn_tarck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab button sets currentTab, highlights itself and reloads the adapter from
                // that tab's list. The reload happens under the instance lock, so it cannot
                // overlap a recordLog.
                currentTab = TabMode.CRITICAL_TRACE;
                highlightSelectedTab(v);
                synchronized (LogWidgetTool.this) { if (adapter != null) { adapter.addLogList(criticalTraceLogs);} }
            }
        });

        layout.findViewById(R.id.btn_Debug_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = TabMode.DEBUG;
                highlightSelectedTab(v);
                synchronized (LogWidgetTool.this) { if (adapter != null) { adapter.addLogList(debugLogs); } }
            }
        });

        layout.findViewById(R.id.btn_Time_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = TabMode.TIME_COST;
                highlightSelectedTab(v);
                synchronized (LogWidgetTool.this) { if (adapter != null) { adapter.addLogList(timeCostLogs); } }
            }
        });

        layout.findViewById(R.id.btn_Error_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = TabMode.ERROR;
                highlightSelectedTab(v);
                synchronized (LogWidgetTool.this) { if (adapter != null) { adapter.addLogList(errorLogs); } }
            }
        });

        layout.findViewById(R.id.btn_Info_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = TabMode.INFO;
                highlightSelectedTab(v);
                synchronized (LogWidgetTool.this) { if (adapter != null) { adapter.addLogList(infoLogs); } }
            }
        });

        layout.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (LogWidgetTool.this) {
                // Only the visible tab's list is cleared. Entries cleared from the info, time-cost
                // or error tab stay in the critical-trace list, and clearing the critical-trace
                // tab leaves the category lists intact.
                if(currentTab == TabMode.CRITICAL_TRACE) {
                    criticalTraceLogs.clear();
                } else if(currentTab == TabMode.DEBUG) {
                    debugLogs.clear();
                } else if(currentTab == TabMode.TIME_COST) {
                    timeCostLogs.clear();
                } else if(currentTab == TabMode.ERROR) {
                    errorLogs.clear();
                } else if(currentTab == TabMode.INFO) {
                    infoLogs.clear();
                }
                }
                // The adapter is emptied as well, so the panel stays blank until new entries
                // arrive or a tab is reselected.
                adapter.cleanData();
            }
        });

        layout.findViewById(R.id.iv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppContext2.getContext());
                builder.setMessage("By confirming you're uploading the APP usage logs to help us locate the issues and failures.");
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setPositiveButton("Confirm", (dialog, which) -> {
                });
                Dialog dialog = builder.create();
                // The dialog gets the same overlay window type as the floating panel, chosen by
                // API level in the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        });

        layout.findViewById(R.id.iv_debugclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LZDLogBase.getInstance().closeDebugWidget();
            }
        });

        this.adapter = new LogListInfoAdapter(AppContext2.getContext());
        logListView.setAdapter(adapter);
        logListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press copies that row's text to the clipboard; returning false leaves the
                // long press unconsumed.
                ClipboardManager cbm = (ClipboardManager) layout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText( adapter.getItem(position).getText());
                Toast.makeText(view.getContext(), "Log Pasted", Toast.LENGTH_LONG).show();
                return false;
            }
        });
        // Seeds the critical-trace list with an opening entry, then loads it into the adapter once
        // the layout's message queue runs. This matches the initial CRITICAL_TRACE tab.
        criticalTraceLogs.add(0, new LogEntry("DebugMode Open", warnColor));
        layout.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LogWidgetTool.this) {
                    adapter.addLogList(criticalTraceLogs);
                }
            }
        });
    }

    public enum TabMode {
        CRITICAL_TRACE,
        DEBUG,
        TIME_COST,
        ERROR,
        INFO
    }
}
