/*
 * Builds two action strings by appending fixed suffixes to a prefix that AppContext2 supplies when
 * the class initializes.
 */
package order.print;

import app.context.AppContext2;

public class PrintConstants {

    public static final String moduleName = AppContext2.getSecretKey();

    public static final String printPreviewAction = moduleName + ".print.preview";

    public static final String orderPrintAction = moduleName + ".orderprint";

}
