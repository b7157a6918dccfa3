package com.global.seller.center.onboarding.views;

import com.global.seller.center.onboarding.api.bean.UIEntity;

/**
 * A view of the onboarding form built from one {@link UIEntity}.
 */
public interface UIInterface {

    UIEntity getUIEntity();

    boolean isValid();

    void setEditable(boolean editable);
}
