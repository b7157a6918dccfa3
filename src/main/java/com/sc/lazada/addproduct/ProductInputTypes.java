/*
 * Collects string constants of two kinds. The first are the input type names a product property
 * can carry. The second, from productIdKey on, are key names for product ids, image lists, drafts,
 * cloning and other payload entries.
 */
package com.sc.lazada.addproduct;

public class ProductInputTypes {
	
	public static String multiEnumInputType = "multiEnumInput";
	public static String enumInputType = "enumInput";
	public static String singleSelectType = "singleSelect";
	public static String numericType = "numeric";
	public static String multiSelectType = "multiSelect";
    public static String sizeGroupType = "sizeGroup";

    /**
     * Unlike the camel-case type names around it, this one uses an underscore, so matching must
     * use the exact string.
     */
    public static String textGroupType = "text_group";

    public static String textType = "text";
	public static String categoryType = "category";
	public static String smartType = "smart";

	/**
	 * Below this point the values are payload key names rather than input types.
	 */
	public static String productIdKey = "productId";
	public static String imageListKey = "image_list";
	public static String draftIdKey = "draftId";
	public static String isDraftKey = "isDraft";
	public static String bizParamsKey = "bizParams";
	public static String useCloneKey = "useClone";
	public static String aigcDataKey = "aigcData";
	public static String imageValidKey = "imageValid";
}
