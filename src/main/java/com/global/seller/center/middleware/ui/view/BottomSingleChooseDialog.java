/*
 * Material bottom sheet holding a close icon and a vertical list of BottomSheetSingleChooseData
 * rows. The constructor inflates the layout, wires a BottomSingleChooseListAdapter and registers
 * this dialog as the adapter's click listener. setItems replaces the list contents.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.view.widget.adapter.BottomSingleChooseListAdapter;
import com.global.seller.center.middleware.ui.view.widget.dto.BottomSheetSingleChooseData;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.base.common.shared.core.res.R;

import java.util.List;

/**
 * 底部单选列表弹窗
 */

public class BottomSingleChooseDialog extends BottomSheetDialog
        implements AbsListAdapter.OnClickItemListener<BottomSheetSingleChooseData> {

    private ImageView closeIcon;
    private RecyclerView recyclerView;
    private BottomSingleChooseListAdapter adapter;

    public BottomSingleChooseDialog(@NonNull Context context) {
        super(context);

        // Inflated without a parent, since setContentView attaches it to the sheet afterwards.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_single_choose, null);
        initViews(contentView);

        setContentView(contentView);

        // 设置弹窗的背景颜色透明
        View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);
        // The sheet container is found only after setContentView has wrapped the content in it;
        // clearing its background lets the content layout's own background show.
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setItems(List<BottomSheetSingleChooseData> items) {
        // A null list is ignored by setData2, which keeps the current rows.
        adapter.setData2(items);
    }

    private void initViews(View rootView) {
        closeIcon = rootView.findViewById(R.id.bottom_single_choose_close);
        recyclerView = rootView.findViewById(R.id.bottom_single_choose_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BottomSingleChooseListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Row clicks reach clickItem through this listener on the adapter.
        adapter.setOnClickItemListener(this);

        closeIcon.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void clickItem(int position, BottomSheetSingleChooseData data) {
    }
}
