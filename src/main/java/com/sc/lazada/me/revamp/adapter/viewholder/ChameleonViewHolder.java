/*
 * Renders a basic section through a Chameleon template container: bind builds a locator from the
 * section type, asks the container to create or reuse a template view, and binds the section's
 * cloned data twice, once at once and again when the template is created.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.shop.sellercenter.R;

import me.model.MeBasicSection;

public class ChameleonViewHolder extends  AbsViewHolder<MeBasicSection> {

    public final ChameleonContainer container;
    public MeBasicSection item;
    public Chameleon chameleon;

    public ChameleonViewHolder(@NonNull View itemView, Chameleon chameleon) {
        super(itemView);
        this.chameleon = chameleon;
        container = itemView.findViewById(R.id.chameleon_container);
        container.setReuseOldTemplateView(true);
    }

    /**
     * Ignores the result and binds the section captured by that bind call, not whatever the item
     * field holds when the callback runs.
     */
    private void onTemplateCreated(MeBasicSection sect , ChameleonContainer.TemplateAutoCreateResult result) {
        container.bindBizData(sect.data.clone());
    }

    @Override
    public void bind(MeBasicSection item) {

        this.item = item;

        // Templates are looked up under the "me" name by the section type.
        CMLTemplateLocator cmlTemplateLocator = new CMLTemplateLocator("me", item.type);
        CMLTemplateRequester requester = new CMLTemplateRequester(cmlTemplateLocator);

        container.autoCreateTemplateView(chameleon, requester, result -> onTemplateCreated(item, result));
        // Binds right away as well, so the data reaches a template view that is already present
        // without waiting for the callback.
        container.bindBizData(this.item.data.clone());
    }


}
