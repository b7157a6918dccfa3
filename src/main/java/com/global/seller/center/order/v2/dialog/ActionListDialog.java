/*
 * Shows the given actions as a vertical list with dividers inside a dialog. Picking a row runs
 * that action on the stored order items and then closes the dialog; the cancel button only closes
 * it. The constructor stores the context, actions and items. onCreate sets the layout before
 * initViews looks up views in it.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.shop.sellercenter.R;

import java.util.List;

public class ActionListDialog extends BaseDialog {
    public Context context;
    public List<Action> actions;
    public List<OrderItem> orderItems;

    public RecyclerView actionList;
    public TextView cancelButton;

    /**
     * The action runs before dismiss, so its job starts while the dialog is still showing.
     */
    private void onActionSelected(Action action) {
        performAction(action);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public final void performAction(Action action) {
        // The stored context is cast here, so this dialog must be built with an AbsBaseActivity
        // context; any other context throws ClassCastException on the first selection.
        action.doJob((AbsBaseActivity) context, orderItems);
    }

    public final void initViews() {
        actionList = findViewById(R.id.recyclerView);
        cancelButton = findViewById(R.id.action_cancel);
        // The layout's title row is hidden in this dialog.
        findViewById(R.id.title_layout).setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        actionList.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_v2_divider_item));
        actionList.addItemDecoration(itemDecoration);

        // The adapter gets the same list reference as this dialog, and each row click calls
        // onActionSelected with that row's action.
        ActionAdapter adapter = new ActionAdapter(getContext(), actions);
        adapter.setOnItemClickListener(this::onActionSelected);
        actionList.setAdapter(adapter);

        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_action_list);

        // initViews calls findViewById, so it must run after setContentView.
        initViews();
    }

    public ActionListDialog(@NonNull Context context, List<Action> actions, List<OrderItem> orderItems) {
        super(context);
        this.context = context;
        this.actions = actions;
        this.orderItems = orderItems;
    }
}
