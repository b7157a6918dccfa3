/*
 * Empty serializable object with no fields; only its type carries meaning.
 */
package com.global.seller.center.home.campaign.util;

import java.io.Serializable;

public class HideKeyboardEvent implements Serializable {

    public HideKeyboardEvent() {

    }

}
