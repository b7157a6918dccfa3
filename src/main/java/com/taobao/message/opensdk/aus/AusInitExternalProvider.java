package com.taobao.message.opensdk.aus;

import androidx.annotation.NonNull;

/**
 * Supplies the AUS business type used for uploads.
 */
public interface AusInitExternalProvider {

    /**
     * @return bizType
     */
    @NonNull String getBizType();

}
