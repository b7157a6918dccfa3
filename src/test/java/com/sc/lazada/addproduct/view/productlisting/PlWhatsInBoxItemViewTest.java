/*
 * A Robolectric test of PlWhatsInBoxItemView. It is bound to a product whose packageContent value
 * is an empty string, handleAddAction opens the add dialog, and text typed there and confirmed
 * with done must be written back to packageContent.value as a JSON array of PropertyLanguageValue
 * whose first element holds the text.
 */
package com.sc.lazada.addproduct.view.productlisting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;

import shared.res.generated.app.AppResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlWhatsInBoxItemViewTest {

    /** A product with no what's-in-box text yet keeps the text the user adds in the dialog. */
    @Test
    public void addedTextIsStoredWhenTheProductHadNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductListingSpuProperty spu = new ProductListingSpuProperty();
        spu.packageContent = new ProductPropertyMember();
        // The empty string is the no-text-yet case the test is about.
        spu.packageContent.value = "";
        PlWhatsInBoxItemView item = new PlWhatsInBoxItemView(activity);
        item.setData(spu);

        // The item view is passed as its own argument.
        item.handleAddAction(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(AppResources.Id.box_dialog_edit)).setText("1 x Charger");
        dialog.findViewById(AppResources.Id.box_dialog_done).performClick();

        // The stored value is parsed with fastjson as an array, and element 0 must carry the typed
        // text.
        assertEquals("1 x Charger", JSON.parseArray(spu.packageContent.value,
                ProductListingSpuProperty.PropertyLanguageValue.class).get(0).value);
    }
}
