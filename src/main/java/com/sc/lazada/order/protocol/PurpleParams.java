package com.sc.lazada.order.protocol;

import java.io.Serializable;

/**
 * The params object a {@link Fbl} carries.
 */
public class PurpleParams implements Serializable {
}
