package com.sc.lazada.addproduct.view;

/**
 * A form section that can say whether what was entered may be saved.
 */
public interface ISavableChecker {

    boolean isSavable();
}
