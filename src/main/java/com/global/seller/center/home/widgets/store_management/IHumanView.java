package com.global.seller.center.home.widgets.store_management;

/**
 * Marks a home widget that a seller sees and uses directly; it asks nothing of the widget.
 */
public interface IHumanView {
}
