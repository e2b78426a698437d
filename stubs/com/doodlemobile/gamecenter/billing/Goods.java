/*
 * Stand-in for the billing platform: one product, told when its purchase succeeds.
 */
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public abstract class Goods {

    final String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    public abstract void onPurchaseSuccess(Purchase purchase);
}
