/*
 * Declares three empty nested classes that carry no fields or behavior.
 */
package com.global.seller.center.middleware.agoo;

public class AgooPushModels {
    public static class AgooPushTypeA {
    }

    public static class AgooPushTypeB {
    }

    public static class AgooPushTypeC {
    }
}
