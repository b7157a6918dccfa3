/*
 * Serializable holder of OCR results as string key-value pairs, starting as an empty map.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SsuOcrData implements Serializable {
    public Map<String, String> ocrData = new HashMap<>();
}
