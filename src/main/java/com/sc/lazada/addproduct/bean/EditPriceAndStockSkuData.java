/*
 * Extends the price SKU data with option values, barcode, stock and selection flags.
 */
package com.sc.lazada.addproduct.bean;

import java.util.List;

public class EditPriceAndStockSkuData extends QuickEditPriceSkuData {
	public List<PropertyOptions> props;
	public String barcode;
	public String stock;
	public boolean active;// 是否选中
	public boolean invalid;// 是否无效
	/**
	 * Transient, so the two error texts are lost on Java serialization.
	 */
	public transient String barcodeError;
	public transient String stockError;
}
