package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;

/**
 * The growth-centre widget's challenge data, as the model parses it from the response.
 */
public class GrowthBean implements Serializable {
}
