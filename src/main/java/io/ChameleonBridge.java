package io;

import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.ChameleonInitializer;

/**
 * The product list's Chameleon: one per product list screen, for the "product" domain whose
 * "list" template the list rows render.
 */
public class ChameleonBridge {
    private final Chameleon chameleon;

    public ChameleonBridge() {
        ChameleonInitializer.start();
        chameleon = new Chameleon("product");
    }

    public Chameleon getChameleon() {
        return chameleon;
    }
}
