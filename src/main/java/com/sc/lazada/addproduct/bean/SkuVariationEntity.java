package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The chosen sku variation properties with their options, as the sku property view model hands
 * them to the form.
 */
public class SkuVariationEntity implements Serializable {

    public Map<String, List<PropertyOptions>> propOitionMap;

    public List<PropertyMember> propMemberList;

    public List<PropertyMember> subPropMemberList;
}
