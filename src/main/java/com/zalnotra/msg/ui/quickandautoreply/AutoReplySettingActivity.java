/*
 * Screen for three auto-reply settings: welcome message, working hours and holiday mode, each a
 * switch row with a sub-panel inflated lazily from a ViewStub. onCreate wires the views and the
 * title bar, then AutoReplyPresenter fetches the data; refreshView stores the AutoReplyInfo and
 * binds every row, and row clicks do nothing before that. Toggles, the welcome text-or-interaction
 * choice and texts returned from QuickReplyEditActivity all edit that one object in place and set
 * hasUnsavedChanges, which enables the title bar's save action. Saving sends the whole object to
 * the presenter, and onSaveSuccess clears the flag.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.chat.service.CustomerRegistry;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.AutoReplyPresenter;
import com.zalnotra.msg.ui.quickandautoreply.presenters.IAutoReply;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.common.WarningDialog;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.shop.sellercenter.R;

/**
 * <b>Overview</b>：自动回复设置
 */
public class AutoReplySettingActivity extends AbsBaseActivity implements IAutoReply.IAutoReplyView, View.OnClickListener {

    /**
     * Root layout of the screen; setupTitleBar swaps the placeholder title bar inside it, so
     * initViews must find it first.
     */
    public LinearLayout container = null;
    /**
     * welcomeText is looked up when its panel is inflated, workTimeText only when working hours is
     * bound with its switch on, and holidayText whenever its panel exists; any may be null, so
     * onActivityResult checks before writing.
     */
    public TextView welcomeText;
    public TextView workTimeText;
    public TextView holidayText;

    /**
     * 自动回复presenter
     */
    public IAutoReply.IAutoReplyPresenter presenter;
    /**
     * 自动回复数据
     */
    public AutoReplyInfo autoReplyInfo;

    /**
     * 欢迎语
     */
    public SingleLineItem welcomeItem;
    /**
     * Panel inflated from its ViewStub on the first bind; it is null until then and is kept
     * afterwards, because an inflated stub is removed from the layout and cannot be found again.
     */
    public View welcomeSubitem;
    /**
     * 工作时间
     */
    public SingleLineItem workingHoursItem;
    public View workHoursSubitem;

    /**
     * 假期模式
     */
    public SingleLineItem holidayModeItem;
    public View holidaySubitem;

    /**
     * 互动提示
     */
    public LinearLayout interactionWarningLayout;
    /**
     * Shows the interaction tip with its keyword coloured by highlightKeyword; the whole warning
     * layout is visible only while the welcome switch is on.
     */
    public TextView interactionWarningValue;

    /**
     * Assigned at the end of setupTitleBar; it is null before that, which setUnsavedChanges
     * allows.
     */
    @Nullable
    public ITitleBar titleBar;
    /**
     * Becomes true after any toggle, mode choice or returned text edit; it drives the save
     * action's enabled state and whether back shows the exit dialog.
     */
    public boolean hasUnsavedChanges;

    public LinearLayout interactionRoot;
    /**
     * Paired choice in the welcome panel: messageSwitchButton selects plain welcome text and
     * interactionSwitchButton selects the interaction list; their backgrounds show which one
     * isActionSwitch picked.
     */
    public ImageView messageSwitchButton;
    public ImageView interactionSwitchButton;
    public TextView interactionTitle;
    public TextView welcomeEditButton;



    /**
     * Holds interactionTitle, followed by the welcome text and one row per action table entry
     * while interaction mode is on.
     */
    public LinearLayout interactionValueLayout;



    /**
     * Order matters: initViews sets container before setupTitleBar swaps views inside it, and
     * loading comes last so refreshView finds the rows and the title bar ready.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_activity_auto_reply_main);
        initViews();

        setStatusBarTranslucent();
        setupTitleBar();

        loadAutoReply();
    }

    /**
     * 加载自动回复数据
     */
    public final void loadAutoReply() {
        // A new presenter is created on each call and given this activity as its view before the
        // fetch starts.
        presenter = new AutoReplyPresenter();
        presenter.setView(this);

        presenter.remoteGetAutoReply();

    }

    public final void initViews() {
        container = findViewById(R.id.container);
        welcomeItem = findViewById(R.id.item_welcome);
        workingHoursItem = findViewById(R.id.item_working_hours);
        holidayModeItem = findViewById(R.id.item_holiday_mode);

        interactionWarningLayout = findViewById(R.id.autoreply_interaction_warning);
        interactionWarningValue = findViewById(R.id.autoreply_interaction_warning_value);

        // The key string is the part of the tip to colour; highlightKeyword shows plain text if
        // the key does not occur in it.
        String key = getResources().getString(R.string.global_im_auto_reply_interaction_tip_key);
        String value = getResources().getString(R.string.global_im_auto_reply_interaction_tip_value);
        highlightKeyword(interactionWarningValue, key, value);

        //设置点击事件
        welcomeItem.setOnClickListener(this);
        workingHoursItem.setOnClickListener(this);
        holidayModeItem.setOnClickListener(this);

        // All three rows use this activity's onClick, which tells them apart by view id; each
        // switch starts drawn off until refreshView sets the loaded state.
        setupItem(welcomeItem, getResources().getString(R.string.global_im_auto_reply_welcome_message));
        setupItem(workingHoursItem, getResources().getString(R.string.global_im_auto_reply_working_hours));
        setupItem(holidayModeItem, getResources().getString(R.string.global_im_auto_reply_holiday_mode));
    }

    /**
     * Replaces the layout's placeholder title bar with one made by the registered
     * ITitleBarCustomer. Save sends the current autoReplyInfo to the presenter, and back goes
     * through showExitDialog only when there are unsaved changes.
     */
    public final void setupTitleBar() {
        View oldTitle, titleBarView;

        ITitleBarCustomer titlebarCustomer = CustomerRegistry.getInstance().getCustomer(ITitleBarCustomer.class);
        ITitleBar titleBar = titlebarCustomer.createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_auto_reply_title));
        titleBar.setRightActionValueAndListener(getResources().getString(R.string.lazada_im_saveimage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.remoteSaveAutoReply(autoReplyInfo);
            }
        });
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasUnsavedChanges) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });

        // The new bar takes the placeholder's id and position 0 in container, so a lookup by
        // R.id.titlebar still finds a view at the top.
        oldTitle = findViewById(R.id.titlebar);
        container.removeView(oldTitle);
        titleBarView = (View) titleBar;
        titleBarView.setId(oldTitle.getId());
        container.addView(titleBarView, 0);

        // The field is set before setUnsavedChanges(false) so that call can disable the save
        // action at start.
        this.titleBar = titleBar;
        setUnsavedChanges(false);
    }

    /**
     * Gives a row a bold title and a switch in place of the right-hand text, drawn off until
     * setSwitchState applies the loaded value.
     */
    public final void setupItem(SingleLineItem item, String title) {
        // 设置左侧标题
        item.setLeftTextValue(title);
        item.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        // 隐藏右侧简述
        item.setRightContainerVisible(View.GONE);
        // 显示右侧开关
        item.setRightSwitchBtnVisible(View.VISIBLE);

        item.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
    }

    /**
     * Only changes the drawable; the callers keep the switch value itself in autoReplyInfo.
     */
    public final void setSwitchState(SingleLineItem item, boolean state) {
        if(state) {
            item.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        } else {
            item.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
        }
    }

    /**
     * View callback for loaded data; a null result leaves both the screen and the stored info
     * unchanged. The stored object is then edited in place by every later toggle and text change
     * and sent whole on save.
     */
    @Override
    public void refreshView(final AutoReplyInfo autoReplyInfo) {
        if(autoReplyInfo == null) {
            return;
        }
        this.autoReplyInfo = autoReplyInfo;

        setSwitchState(welcomeItem, autoReplyInfo.isWelcomeSwitch());
        setSwitchState(holidayModeItem, this.autoReplyInfo.isHolidaySwitch());
        setSwitchState(workingHoursItem, this.autoReplyInfo.isWorkTimeSwitch());

        bindWelcome(this.autoReplyInfo);
        bindWorkHours(this.autoReplyInfo);
        bindHolidayMode(this.autoReplyInfo);

    }

    /**
     * Binds the welcome panel and is called again by its own mode buttons. The stub is inflated
     * and its child views are looked up once; later calls reuse them. With the switch off, the
     * panel and the interaction warning are hidden. With it on, isActionSwitch chooses between
     * showing the editable welcome text and the interaction list built by fillActionTable.
     */
    public final void bindWelcome(final AutoReplyInfo info) {
        if(welcomeSubitem == null) {
            ViewStub stub = findViewById(R.id.item_welcome_subitem);
            if(stub != null) {
                welcomeSubitem = stub.inflate();
            }

            if(welcomeSubitem != null) {
                welcomeText = welcomeSubitem.findViewById(R.id.autoreply_welcome_text);

                interactionRoot = welcomeSubitem.findViewById(R.id.autoreply_interaction_root);
                messageSwitchButton = welcomeSubitem.findViewById(R.id.btn_switch_message);
                interactionSwitchButton = welcomeSubitem.findViewById(R.id.autoreply_interaction_btn_switch);
                interactionTitle = welcomeSubitem.findViewById(R.id.autoreply_interaction_title);
                welcomeEditButton = welcomeSubitem.findViewById(R.id.autoreply_welcome_edit_btn);

                interactionValueLayout = welcomeSubitem.findViewById(R.id.autoreply_interaction_value);
            }
        }

        if(welcomeSubitem != null) {
            // 欢迎语
            // 根据开关状态 显示或隐藏子item
            // 开关处于开启状态时，显示子item，反之则隐藏
            if (!info.isWelcomeSwitch()) {
                welcomeSubitem.setVisibility(View.GONE);
                //隐藏互动提示
                interactionWarningLayout.setVisibility(View.GONE);

            } else {
                welcomeSubitem.setVisibility(View.VISIBLE);
                //显示互动提示
                interactionWarningLayout.setVisibility(View.VISIBLE);
                interactionRoot.setVisibility(View.VISIBLE);
                messageSwitchButton.setVisibility(View.VISIBLE);
                interactionSwitchButton.setVisibility(View.VISIBLE);
                welcomeText.setText(info.getWelcomeText());
                // The list header is drawn in colour D when the table has at least one action, and
                // in G when it is null or empty.
                if(info.getActionTable() != null && !info.getActionTable().isEmpty()) {
                    interactionTitle.setTextColor(getResources().getColor(R.color.D));
                } else {
                    interactionTitle.setTextColor(getResources().getColor(R.color.G));
                }
                if(info.isActionSwitch()) {
                    interactionSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_checked);
                    messageSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_uncheck);
                    welcomeText.setVisibility(View.GONE);
                    welcomeEditButton.setVisibility(View.GONE);
                    fillActionTable(interactionValueLayout, info);
                } else {
                    interactionSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_uncheck);
                    messageSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_checked);
                    welcomeText.setVisibility(View.VISIBLE);
                    welcomeEditButton.setVisibility(View.VISIBLE);
                    // In text mode the list is cut back to its header, so rows left over from an
                    // earlier interaction view disappear.
                    interactionValueLayout.removeAllViews();
                    interactionValueLayout.addView(interactionTitle);
                }
                // Listeners are set again on every bind, each replacing the last. They change the
                // autoReplyInfo field and redraw with the captured info, which in every shown call
                // is the object held in that field at bind time.
                messageSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUnsavedChanges(true);
                        autoReplyInfo.setActionSwitch(false);
                        bindWelcome(info);
                    }
                });
                interactionSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setUnsavedChanges(true);
                        autoReplyInfo.setActionSwitch(true);
                        bindWelcome(info);
                    }
                });
                welcomeEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the shared editor with request code 1 and key welcome;
                        // onActivityResult uses the key to tell which text came back.
                        Intent intent = new Intent();
                        intent.setClass(AutoReplySettingActivity.this,
                                        QuickReplyEditActivity.class);
                        intent.putExtra("req_setting_key_value",
                                        info.getWelcomeText());
                        intent.putExtra("req_setting_key_id",
                                        "welcome");
                        startActivityForResult(intent, 1);
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }

    }

    /**
     * Rebuilds the interaction list from scratch: the header first, then a row with the welcome
     * text in colour D, then one inflated row per action title in table order. It returns
     * unchanged when the info or its table is null, and an empty table leaves only the header and
     * the welcome row.
     */
    public final void fillActionTable(LinearLayout interactionValue, AutoReplyInfo autoReplyInfo) {
        if(autoReplyInfo == null || autoReplyInfo.getActionTable() == null ) {
            return;
        }

        interactionValue.removeAllViews();
        interactionValue.addView(interactionTitle);
        addWelcomeItem(interactionValue, autoReplyInfo.getWelcomeText());

        for (int ii = 0; ii < autoReplyInfo.getActionTable().size(); ii++) {
            String actionValue = autoReplyInfo.getActionTable().get(ii).getTitle();
            // With a null root, the row's layout params from XML are not applied, so addView gives
            // it the LinearLayout defaults.
            View contentView = LayoutInflater.from(this).inflate(R.layout.activity_autoreply_interaction_item, null,
                                                                 false);
            interactionValue.addView(contentView);
            TextView textView = contentView.findViewById(R.id.tv_action_txt);
            textView.setText(actionValue);
        }
    }

    public final void addWelcomeItem(LinearLayout interactionValue, String title){
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_autoreply_interaction_item, null,
                false);
        interactionValue.addView(contentView);
        TextView textView = contentView.findViewById(R.id.tv_action_txt);
        textView.setTextColor(getResources().getColor(R.color.D));
        textView.setText(title);
    }

    /**
     * 高亮显示文本中的关键字（不区分大小写），失败时显示原文本
     */
    public final void highlightKeyword(TextView textView, String keyWord, String text){
        // Example: with text Tap here and key HERE, start is 4 and colour B covers positions 4 to
        // 8. A key missing from the text gives start -1, setSpan throws, and the catch shows the
        // plain text instead.
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            int start = text.toLowerCase().indexOf(keyWord.toLowerCase());
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.B)), start, start+keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } catch (Exception e) {
            textView.setText(text);
        }

    }

    /**
     * 补充子item
     */
    public final void bindWorkHours(final AutoReplyInfo info) {
        // Inflates the working-hours stub on first use. With the switch off the panel is only
        // hidden; with it on, the text view is looked up again and filled with the work-time text,
        // and its edit button opens the editor with key working.
        if (workHoursSubitem == null) {
            ViewStub stub = findViewById(R.id.item_work_hours_subitem);
            if(stub != null) {
                workHoursSubitem = stub.inflate();
            }
        }

        if(workHoursSubitem != null) {
            // 根据开关状态 显示或隐藏子item
            // 开关处于开启状态时，显示子item，反之则隐藏
            if (!info.isWorkTimeSwitch()) {
                workHoursSubitem.setVisibility(View.GONE);
            } else {
                workHoursSubitem.setVisibility(View.VISIBLE);
                workTimeText = workHoursSubitem.findViewById(R.id.autoreply_welcome_text);
                workTimeText.setText(info.getWorkTimeText());
                workHoursSubitem.findViewById(R.id.autoreply_welcome_edit_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(AutoReplySettingActivity.this,
                                        QuickReplyEditActivity.class);
                        intent.putExtra("req_setting_key_value",
                                        info.getWorkTimeText());
                        intent.putExtra("req_setting_key_id",
                                        "working");
                        startActivityForResult(intent, 1);
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }
    }

    /**
     * 补充子item
     */
    public final void bindHolidayMode(final AutoReplyInfo info) {
        if (holidaySubitem == null) {
            ViewStub stub = findViewById(R.id.item_holiday_mode_subitem);
            if(stub != null) {
                holidaySubitem = stub.inflate();
            }
        }

        if(holidaySubitem != null) {
            // 根据开关状态 显示或隐藏子item
            // 开关处于开启状态时，显示子item，反之则隐藏
            if (!info.isHolidaySwitch()) {
                holidaySubitem.setVisibility(View.GONE);
            } else {
                holidaySubitem.setVisibility(View.VISIBLE);
            }
            // Unlike bindWorkHours, the text and edit listener are set whenever the panel exists,
            // whatever the switch state, so the holiday text stays current while hidden; the
            // editor opens with key holiday.
            holidayText = holidaySubitem.findViewById(R.id.autoreply_welcome_text);
            holidayText.setText(info.getHolidayText());
            holidaySubitem.findViewById(R.id.autoreply_welcome_edit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(AutoReplySettingActivity.this,
                                    QuickReplyEditActivity.class);
                    intent.putExtra("req_setting_key_value",
                                    info.getHolidayText());
                    intent.putExtra("req_setting_key_id",
                                    "holiday");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    @Override
    public void onSaveSuccess() {
        // A confirmed save clears the flag, which disables the save action and lets back finish
        // without the dialog.
        setUnsavedChanges(false);
        Toast.makeText(this, getResources().getString(R.string.lazada_im_save_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveFail() {
        // The unsaved flag stays set, so the save action remains enabled for a retry and back
        // still shows the exit dialog.
        Toast.makeText(this, getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK, non-null data and request code 1 are used; the returned key
        // names the edited text. An empty key or value is ignored and marks nothing unsaved, so an
        // editor result cannot clear a text.
        if(resultCode ==  RESULT_OK && data != null) {
            if(requestCode == 1) {
                String value = data.getStringExtra("req_setting_key_value");
                String key = data.getStringExtra("req_setting_key_id");
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    return;
                }
                // A non-empty key other than welcome, working or holiday still marks changes
                // unsaved but edits nothing.
                setUnsavedChanges(true);
                // Each branch writes the model and the on-screen text separately, since either can
                // be null: the info before loading, and the text view before its panel is bound.
                if(TextUtils.equals("welcome", key)) {
                    if(autoReplyInfo != null) {
                        autoReplyInfo.setWelcomeText(value);
                    }
                    if(welcomeText != null) {
                        welcomeText.setText(value);
                    }
                } else if(TextUtils.equals("working", key)) {
                    if(autoReplyInfo != null) {
                        autoReplyInfo.setWorkTimeText(value);
                    }
                    if(workTimeText != null) {
                        workTimeText.setText(value);
                    }
                } else if(TextUtils.equals("holiday", key)) {
                    if(autoReplyInfo != null) {
                        autoReplyInfo.setHolidayText(value);
                    }
                    if(holidayText != null) {
                        holidayText.setText(value);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Row taps are ignored until refreshView has stored data. Each tap flips one switch in the
        // model, redraws its icon and rebinds its panel; for example, turning welcome off hides
        // its panel and the interaction warning.
        if(autoReplyInfo == null) {
            return;
        }
        if (viewId == R.id.item_welcome) {
            setUnsavedChanges(true);
            autoReplyInfo.setWelcomeSwitch(!autoReplyInfo.isWelcomeSwitch());
            setSwitchState(welcomeItem, autoReplyInfo.isWelcomeSwitch());
            bindWelcome(autoReplyInfo);

        } else if (viewId == R.id.item_working_hours) {
            setUnsavedChanges(true);
            autoReplyInfo.setWorkTimeSwitch(!autoReplyInfo.isWorkTimeSwitch());
            setSwitchState(workingHoursItem, autoReplyInfo.isWorkTimeSwitch());
            bindWorkHours(autoReplyInfo);

        } else if (viewId == R.id.item_holiday_mode) {
            setUnsavedChanges(true);
            autoReplyInfo.setHolidaySwitch(!autoReplyInfo.isHolidaySwitch());
            setSwitchState(holidayModeItem, autoReplyInfo.isHolidaySwitch());
            bindHolidayMode(autoReplyInfo);
        }
    }


    /**
     * Quit closes the screen without saving. Save only sends the data to the presenter and does
     * not finish the activity, so the screen stays open and onSaveSuccess then clears the flag.
     */
    public final void showExitDialog() {
        WarningDialog dlg = new WarningDialog(this);
        dlg.setTitleText(getResources().getString(R.string.global_im_auto_reply_dialog_title));
        dlg.setContentText(getResources().getString(R.string.global_im_auto_reply_dialog_content));
        dlg.setNotSendBtnText(getResources().getString(R.string.global_im_auto_reply_dialog_quit));
        dlg.setSendBtnText(getResources().getString(R.string.global_im_auto_reply_dialog_save));
        dlg.setBtnClickedListener(new WarningDialog.DialogBtnClickedListener() {
            @Override
            public void onNotSendBtnClicked() {
                finish();
            }

            @Override
            public void onSendBtnClicked() {
                if(presenter != null) {
                    presenter.remoteSaveAutoReply(autoReplyInfo);
                }
            }
        });
        dlg.show();
    }

    /**
     * The only place hasUnsavedChanges is assigned; it mirrors the flag onto the save action's
     * enabled state, and before setupTitleBar it only changes the flag.
     */
    public final void setUnsavedChanges(boolean unsavedChanges) {
        hasUnsavedChanges = unsavedChanges;
        if(titleBar != null) {
            titleBar.setRightActionEnable(unsavedChanges);
        }
    }
}
