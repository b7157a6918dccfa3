/*
 * Holds one display row of stock editing: the base SKU fields with a single warehouse and the
 * campaign block.
 */
package com.sc.lazada.addproduct.bean;

public class QuickEditStockSkuViewData extends QuickEditBaseSkuData {
	public QuickEditStockSkuData.Warehouse warehouse;
	public QuickEditStockSkuData.Campaigns campaigns;
	public transient boolean expandCampaigns;

	public QuickEditStockSkuViewData() {
	}

	/**
	 * Copies six base SKU fields; warehouse and campaigns stay null until set, and expandCampaigns
	 * starts false.
	 */
	public QuickEditStockSkuViewData(QuickEditBaseSkuData data) {
		shopSku = data.shopSku;
		sSkuId = data.sSkuId;
		skuPic = data.skuPic;
		sellerSku = data.sellerSku;
		variation = data.variation;
		skuId = data.skuId;
	}
}
