/*
 * Shows an untitled dialog of fixed size that lists area codes, filled from the list given to the
 * constructor. On a choice it saves the country name through DeviceInfo, posts a LocalMessage on
 * the default EventBus2, hands the item to the AreaCodeSelectListener and closes. The adapter is
 * private and has no setter on the dialog, so the list stays the one passed in for the dialog's
 * lifetime.
 */
package com.global.seller.center.foundation.login.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.middleware.core.event.LocalMessage;

import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.resources.ResourceIds;
import seller.app.lib.core.module.main.device.DeviceInfo;

import java.util.List;

public class AreaCodeSelectDialog extends Dialog {

    private AreaCodeSelectListener listener;
    private AreaCodeSelectAdapter adapter;

    public AreaCodeSelectDialog(@NonNull Context context, List<AreaCodeItem> items, AreaCodeSelectListener listener) {
        super(context);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.layout.login_area_code_dialog);
        this.listener = listener;

        setupWindow();
        setupRecyclerView(items);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(ResourceIds.color.transparent);
        // The window is 330 by 390 dp, converted to pixels, on a transparent background.
        window.setLayout(DisplayUtils.dpToPx(330), DisplayUtils.dpToPx(390));
    }

    private void setupRecyclerView(List<AreaCodeItem> items) {
        RecyclerView recyclerView = findViewById(ResourceIds.id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), ResourceIds.drawable.laz_login_divider_country_select));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new AreaCodeSelectAdapter(getContext());

        adapter.setItemClickListener(new AreaCodeSelectAdapter.OnRecyclerViewItemClickListener<AreaCodeItem>() {
            @Override
            public void onItemClick(View view, AreaCodeItem item) {
                // Saving and posting happen only for a non-null item, but the listener and dismiss
                // run either way.
                if (item != null) {
                    // Saved before the post, so the new name is already stored when the message is
                    // delivered.
                    DeviceInfo.saveCountryName(item.countryName);
                    // The message is built from the number 30 alone and carries no item data.
                    EventBus2.getDefault().post(new LocalMessage(30));
                }
                listener.select(item);
                dismiss();
            }
        });
        // The items reach the adapter before it is attached, so the first layout already has them.
        adapter.update(items);
        recyclerView.setAdapter(adapter);
    }

    public interface AreaCodeSelectListener {

        void select(AreaCodeItem item);
    }
}
