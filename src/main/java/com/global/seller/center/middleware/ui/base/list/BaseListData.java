/*
 * Serializable base type that every list item type of these adapters extends.
 */
package com.global.seller.center.middleware.ui.base.list;

import java.io.Serializable;

public class BaseListData implements Serializable {

}
