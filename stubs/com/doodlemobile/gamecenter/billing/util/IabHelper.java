/*
 * Stand-in for the billing platform's helper: there is no store here, so a consume is logged.
 */
package com.doodlemobile.gamecenter.billing.util;

import android.util.Log;

public class IabHelper {

    public interface OnConsumeFinishedListener {
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        Log.d("IabHelper", "consumed " + purchase.sku);
    }
}
