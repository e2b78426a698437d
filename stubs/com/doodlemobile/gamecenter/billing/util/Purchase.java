/*
 * Stand-in for the billing platform: a purchase of one sku.
 */
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {

    final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }
}
