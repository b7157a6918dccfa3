/*
 * Adds stock detail to a quick-edit SKU: an optional split of stock across warehouses and an
 * optional list of campaign stock entries. Each part has a check that is true only when the part
 * is present and its list is non-empty.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;

public class QuickEditStockSkuData extends QuickEditBaseSkuData {
	public MultiWarehouse multiWarehouse;
	public Campaigns campaigns;

	/**
	 * A null part or an empty warehouse list both read as having no multi-warehouse stock.
	 */
	public boolean hasMultiWarehouse() {
		return multiWarehouse != null && multiWarehouse.hasMultiWarehouse();
	}

	public boolean hasCampaign() {
		return campaigns != null && campaigns.hasCampaigns();
	}

	public static class MultiWarehouse implements Serializable {
		public String totalStock;
		public List<Warehouse> warehouse;

		/**
		 * Guards against both a null and an empty list before the warehouses are read.
		 */
		public boolean hasMultiWarehouse() {
			return warehouse != null && !warehouse.isEmpty();
		}
	}

	/**
	 * One warehouse row; all counts are kept as strings, as received.
	 */
	public static class Warehouse implements Serializable {
		public String sellableStock;
		public String occupyStock;
		public String warehouseCode;
		public String warehouseName;
		public String warehouseType;
		public String editable;
		public String stockCount;
		public String oldStockCount;
		public String withholdStock;
	}

	public static class Campaigns implements Serializable {
		public String totalStock;
		public String tips;
		public List<CampaignInfo> campaignInfo;

		/**
		 * True only for a non-null, non-empty campaign list.
		 */
		public boolean hasCampaigns() {
			return campaignInfo != null && !campaignInfo.isEmpty();
		}
	}

	public static class CampaignInfo implements Serializable {
		public String campaignName;
		public String campaignCode;
		public String campaignPeriod;
		public String campaignStockCount;
	}
}
