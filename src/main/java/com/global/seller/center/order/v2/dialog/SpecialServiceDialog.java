/*
 * Dialog that lists SKUs with their special services through SpecialServiceAdapter. The close and
 * back buttons both just dismiss it. initViews passes the SKU list given to the constructor to the
 * adapter, and it must run after setContentView because it looks up views in that layout.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.v2.api.bean.Sku;
import com.shop.sellercenter.R;

import java.util.List;

public class SpecialServiceDialog extends BaseDialog {
    public List<Sku> skus;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onBackClick(View view) {
        dismiss();
    }

    public final void initViews() {
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares this list reference; a null list makes the adapter fail when the
        // RecyclerView asks for its item count.
        recyclerView.setAdapter(new SpecialServiceAdapter(skus));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_special_service);

        initViews();
    }

    public SpecialServiceDialog(@NonNull Context context, List<Sku> skus) {
        super(context);
        this.skus = skus;
    }
}
