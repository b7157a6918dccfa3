/*
 * Keeps the property members of a variation editor and builds one card for each member that is
 * required or already has a value. Card actions are forwarded as numbered events through
 * dispatchEvent. bindMembers stores the members, the selected member and the editable flag before
 * it creates any cards, because addCard passes editable into each card's bindData. Picking a photo
 * takes two steps: selectPhoto records the card in activeCard, and onPhotoResult later hands the
 * result to that card and then clears it.
 */
package com.sc.lazada.addproduct.mvvm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.variation.SizeVariationCard;
import com.sc.lazada.addproduct.view.variation.VariationCard;

import java.util.List;

public class VariationViewModel extends SimpleViewModel {

    public List<PropertyMember> propertyMembers;
    @Nullable
    public PropertyMember selectedMember;

    public boolean editable;

    /**
     * Holds the card that started the current photo pick. It stays non-null only from selectPhoto
     * until the next onPhotoResult.
     */
    @SuppressLint("StaticFieldLeak")
    public VariationCard activeCard;

    public VariationViewModel(@NonNull Application application) {
        super(application);
    }

    public void initMembers(Context context, @NonNull List<PropertyMember> propertyMembers,
                            int variationNum, boolean editable) {
        // Same as bindMembers, with no member selected.
        bindMembers(context, propertyMembers, null, variationNum , editable);
    }

    public void bindMembers(Context context, @NonNull List<PropertyMember> members, @Nullable PropertyMember selectedMember,
                            int variationNum, boolean editable) {
        this.propertyMembers = members;
        this.selectedMember = selectedMember;
        this.editable = editable;
        int count = 0;
        // optional members without a value get no card
        for (PropertyMember member : members) {
            // For example, an optional member whose value is "" or "[]" is skipped, while one
            // whose value is "red" gets a card. A required member always gets a card.
            if (member.required || !(TextUtils.isEmpty(member.value) || "[]".equals(member.value))) {
                addCard(context, member, variationNum);
                count++;
            }
        }
        // Sent once after the loop. With 3 members of which 2 qualify, the payload is addedNum 2.
        reportAddedCount(count);
    }

    public void addCard(Context context, PropertyMember member, int variationNum) {
        final VariationCard card;
        // The uiType values "RadioGroup" and "SizeSaleProp" get the size-specific card. Every
        // other uiType, including null, gets the plain card.
        if ("RadioGroup".equals(member.uiType) || "SizeSaleProp".equals(member.uiType)) {
            card = new SizeVariationCard(context);
        }else{
            card = new VariationCard(context);
        }
        card.setListener(new VariationCard.VariationCardListener() {

            @Override
            public void delete() {
                VariationViewModel.this.dispatchEvent(3, card);
            }

            @Override
            public void selectAddImageRadio() {
                //swatchImg增加radio
                VariationViewModel.this.dispatchEvent(4, card);
            }

            @Override
            public void selectPhoto() {
                activeCard = card;
            }

            @Override
            public void updateOptionsStatus() {
                VariationViewModel.this.dispatchEvent(5, card);
            }
        });
        // The card is bound with its member and the editable flag before event 2 hands it out, so
        // receivers get a filled card.
        card.bindData(this, member, variationNum, editable);
        dispatchEvent(2, card);
    }

    @Nullable
    public PropertyMember getSelectedMember() {
        return selectedMember;
    }

    public void onPhotoResult(int requestCode, int resultCode, @Nullable Intent data){
        if (resultCode == Activity.RESULT_OK && activeCard != null) {
            activeCard.selectPhotoDone(requestCode, data);
        }
        // activeCard is cleared even when the result is cancelled or no card was waiting, so a
        // later result cannot reach a stale card.
        activeCard = null;
    }

    public void reportAddedCount(int count) {
        JSONObject object = new JSONObject();
        object.put("addedNum", count);
        dispatchEvent(1, object);
    }

}
