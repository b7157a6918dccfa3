package shared.seller.base.module.business.freeshipping.condition.util;

import com.global.seller.center.business.freeshipping.freeshipping.callback.ConfigCallback;
import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingModel;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingConfigData;

/**
 * Holds the free-shipping config (regions, options) the config query last answered.
 */
public class FreeShippingTracker {

    private static final FreeShippingTracker INSTANCE = new FreeShippingTracker();

    private FreeShippingConfigData configData;

    public static FreeShippingTracker getInstance() {
        return INSTANCE;
    }

    /** Starts the config query, so the config is held before a screen asks for it; the callback may be null. */
    public void init(ConfigCallback callback) {
        new FreeShippingModel().queryConfig(callback);
    }

    public void setConfigData(FreeShippingConfigData configData) {
        this.configData = configData;
    }

    /** The config held now (null before the first answer); the query runs again and answers the callback. */
    public FreeShippingConfigData obtainConfigData(ConfigCallback callback) {
        FreeShippingConfigData held = configData;
        new FreeShippingModel().queryConfig(callback);
        return held;
    }
}
