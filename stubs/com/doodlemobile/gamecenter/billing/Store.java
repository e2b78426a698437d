/*
 * Stand-in for the billing platform's store. No store is reachable here, so every purchase
 * answers unpaid: it is logged and no Goods hears of a success.
 */
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Store {

    private static final String TAG = "Store";

    private final Goods[] goods;
    private Activity activity;

    /**
     * Message what = i asks to buy goods[i].
     */
    private final Handler billingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null || msg.what < 0 || msg.what >= goods.length) {
                Log.e(TAG, "cannot buy index " + msg.what);
            } else {
                Log.d(TAG, "not bought: " + goods[msg.what].sku + " (unpaid)");
            }
        }
    };

    public Store(String key, Goods... goods) {
        this.goods = goods;
    }

    public Handler getBillingHandler() {
        return billingHandler;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        Log.d(TAG, "onCreate");
    }

    public void onDestroy() {
        activity = null;
        Log.d(TAG, "onDestroy");
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
