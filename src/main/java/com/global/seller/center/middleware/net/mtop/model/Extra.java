/*
 * Server diagnostics that Gson fills into an envelope's extra block.
 */
package com.global.seller.center.middleware.net.mtop.model;

import androidx.annotation.Keep;

@Keep
public class Extra {
    public String traceId;
    public String serverIp;
    public String envUnit;
}
