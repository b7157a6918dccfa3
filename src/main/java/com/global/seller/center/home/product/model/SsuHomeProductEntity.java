/*
 * Holds four product counts as strings, one per product status, serializable for passing around.
 */
package com.global.seller.center.home.product.model;

import java.io.Serializable;

public class SsuHomeProductEntity implements Serializable {
	public String rejectNum;//被拒绝的产品数量
	public String onlineNum;//上架中的产品数量
	public String pendingApprovalNum;//审核中的产品数量
	public String oosNum;//售罄中的产品数量
}
