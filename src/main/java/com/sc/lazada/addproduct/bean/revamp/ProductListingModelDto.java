/*
 * Pairs global listing data with its extension in one serializable object.
 */
package com.sc.lazada.addproduct.bean.revamp;

import java.io.Serializable;

public class ProductListingModelDto implements Serializable {
   public ProductListingGlobal global;
   public ProductListingExt extension;
}
