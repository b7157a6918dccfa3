/*
 * Shows the actions available for one returned SKU as a vertical list and, when one is tapped,
 * opens the dialog for that action and closes itself. The list is built in onCreate after the
 * layout is set, from the actions carried by the skuInfo given to the constructor, and the cancel
 * view only dismisses.
 */
package app.returnorder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.ui.action.dialog.ActionAdapter;
import com.shop.sellercenter.R;

import helper.ActionDialogFactory;

public class ActionListDialog extends BaseReturnDialog {

    public RecyclerView recyclerView;
    public TextView cancelView;

    public ActionListDialog(@NonNull Context context, SkuInfo skuInfo) {
        super(context, skuInfo);
    }

    /**
     * Must run after setContentView, because both views are looked up in the dialog's content. The
     * custom drawable replaces the default divider drawn between rows.
     */
    public final void initViews(){
        recyclerView = findViewById(R.id.recyclerView);
        cancelView = findViewById(R.id.action_cancel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.order_returned_divider_item));
        recyclerView.addItemDecoration(itemDecoration);

        ActionAdapter adapter = new ActionAdapter(getContext(), skuInfo.getActions());
        adapter.setItemClickListener(this::onActionSelected);
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_returned_dialog_action_list);
        initViews();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The next dialog is shown for the same SKU and the chosen item before this one is dismissed,
     * so the list closes only after the next step has been handed off.
     */
    private void onActionSelected(ActionItem item) {
        ActionDialogFactory.show(getContext(), skuInfo, item);
        dismiss();
    }

}
