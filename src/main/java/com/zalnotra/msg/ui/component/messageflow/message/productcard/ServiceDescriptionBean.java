package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import java.io.Serializable;

/**
 * A service a product comes with, as the product card's service list shows it.
 */
public class ServiceDescriptionBean implements Serializable {

    public String title;
    public String subTitle;
    public String serviceName;
    public String content;
}
