package com.global.seller.center.foundation.login.newuser.model;

import java.io.Serializable;

/**
 * A way the sign-up code can be sent (SMS, WhatsApp…), as offered to the user.
 */
public class LazSignupVerifyWayDto implements Serializable {
    public boolean available;
    public String deliveryType;
    public String methodName;
    public String text;
    public String icon;
}
