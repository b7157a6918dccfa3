/*
 * Shows a list of actions in a vertical RecyclerView with custom dividers, an optional title bar
 * and an optional bottom cancel button. Choosing an action hands it to the caller's
 * ActionClickListener and then dismisses the dialog; cancel and close only dismiss. The fields set
 * by the constructors are read by initViews, which runs from onCreate, so they must be set before
 * the dialog is first shown.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.v2.api.bean.Action;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * 默认显示取消按钮。
 */
public class ActionListDialogV2 extends BaseDialog {

    /**
     * Defaults to true, so the three-argument constructor keeps the cancel button and its divider
     * visible; that constructor also leaves title null, which hides the title layout.
     */
    public boolean showBottomButtons = true;
    public Context context;
    public List<Action> actions;

    public ActionClickListener clickListener;
    public RecyclerView recyclerView;
    public TextView cancelView;
    public View backDivider;
    public FrameLayout titleLayout;
    public TextView titleView;
    public ImageView closeView;
    public String title;

    public ActionListDialogV2(@NonNull Context context, boolean showBottomButtons, String title, List<Action> actions, ActionClickListener clickListener) {
        super(context);
        this.context = context;
        this.actions = actions;
        this.clickListener = clickListener;
        this.title = title;
        this.showBottomButtons = showBottomButtons;
    }

    public ActionListDialogV2(@NonNull Context context, List<Action> actions, ActionClickListener clickListener) {
        super(context);
        this.context = context;
        this.actions = actions;
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_action_list);
        initViews();
    }

    /**
     * The caller's listener runs first and the dialog then dismisses itself, so callers do not
     * need to dismiss it in doAction.
     */
    private void performAction(Action action) {
        clickListener.doAction(action);
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @SuppressWarnings("ConstantConditions")
    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        cancelView = findViewById(R.id.action_cancel);
        backDivider = findViewById(R.id.action_back_divide);
        titleLayout = findViewById(R.id.title_layout);
        titleView = findViewById(R.id.title_view);
        closeView = findViewById(R.id.title_close);
        // A null or empty title hides the whole title layout; the text is still set, so it is
        // there if the layout is shown later.
        titleLayout.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        // The divider and the cancel button share one flag so they always appear or vanish
        // together.
        backDivider.setVisibility(showBottomButtons ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(showBottomButtons ? View.VISIBLE : View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL);
        // Swaps the default list divider for the app's own drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.order_v2_divider_item));
        recyclerView.addItemDecoration(dividerItemDecoration);

        ActionAdapter actionAdapter = new ActionAdapter(getContext(), actions);
        // Row clicks go through performAction, so every chosen action both reaches the listener
        // and closes the dialog.
        actionAdapter.setOnItemClickListener(this::performAction);

        recyclerView.setAdapter(actionAdapter);

        cancelView.setOnClickListener(this::onCancelClick);
        closeView.setOnClickListener(this::onCloseClick);
    }

    public interface ActionClickListener {
        void doAction(Action action);
    }
}
