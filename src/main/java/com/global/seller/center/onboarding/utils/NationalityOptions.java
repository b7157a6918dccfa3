/*
 * Builds the form field for choosing a passport nationality. It is a required UIEntity of type
 * List, named individual_nationality, with the alias passport. Its options are a fixed list of ten
 * localized strings read through the app-wide context each time they are created. isEnabled
 * returns the constant false.
 */
package com.global.seller.center.onboarding.utils;

import android.content.Context;

import app.context.AppContext2;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class NationalityOptions {

    public static boolean isEnabled() {
        return false;
    }


    /**
     * The visible argument sets only entity.visible; the name, type, label, required flag, alias
     * and options are always the same.
     */
    public static UIEntity createEntity(boolean visible) {
        UIEntity entity = new UIEntity();
        entity.name = "individual_nationality";
        entity.uiType = "List";
        // The label is resolved from resources at call time, so it follows the locale in effect at
        // that moment.
        entity.content = AppContext2.getContext().getResources().getString(R.string.global_onboarding_passport_nationality);
        entity.require = true;
        entity.visible = visible;
        entity.aliasName = "passport";
        entity.options = createOptions();
        return entity;
    }

    public static List<UIEntity.Option> createOptions() {
        // A new list is built on each call, in a fixed order with the "others" entry last.
        List<UIEntity.Option> options = new ArrayList<>();
        Context context = AppContext2.getContext();
        // Both Option arguments get the same localized string, so the two never differ and both
        // change with the app language.
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_china), context.getString(R.string.global_onboarding_passport_nationality_china)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_bangladeshi), context.getString(R.string.global_onboarding_passport_nationality_bangladeshi)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_indonesian), context.getString(R.string.global_onboarding_passport_nationality_indonesian)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_malaysian), context.getString(R.string.global_onboarding_passport_nationality_malaysian)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_filipino), context.getString(R.string.global_onboarding_passport_nationality_filipino)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_singaporean), context.getString(R.string.global_onboarding_passport_nationality_singaporean)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_thai), context.getString(R.string.global_onboarding_passport_nationality_thai)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_vietnamese), context.getString(R.string.global_onboarding_passport_nationality_vietnamese)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_south_korean), context.getString(R.string.global_onboarding_passport_nationality_south_korean)));
        options.add(new UIEntity.Option(context.getString(R.string.global_onboarding_passport_nationality_others), context.getString(R.string.global_onboarding_passport_nationality_others)));
        return options;
    }
}
