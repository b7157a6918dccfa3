/*
 * Groups the property members of one product property section, with per-group limits on item count
 * and items per entry.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductPropertyInfo implements Serializable {
	private static final long serialVersionUID = 4282195542179834619L;

	public String group;
	public int maxItems;
	public int maxPerItem;
	public boolean customize;
	public ArrayList<PropertyMember> member;
	public List<PropertyMember> subProps;
}
