/*
 * Wraps one chosen brand option in a serializable object, holding it in a public field set by the
 * constructor.
 */
package com.global.seller.center.home.functioncard;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import java.io.Serializable;

public class ChooseBrandEvent implements Serializable {

    public UIEntity.Option option;

    public ChooseBrandEvent(UIEntity.Option option) {
        this.option = option;
    }
}
