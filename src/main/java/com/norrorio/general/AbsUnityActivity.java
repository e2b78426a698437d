/*
 * Serves as the base activity for a game built on UnityPlayerActivityNew, tying the Platform ad
 * and promotion library, in-app billing through a Store, Flurry analytics, alarms and
 * notifications to the game. Subclasses supply ids and switches through the abstract getters.
 * Platform and Store calls are mostly guarded by isPlatform() and wrapped in try blocks that only
 * log a failure. Lifecycle callbacks forward to Platform and to the UnityHandler singleton, while
 * public methods such as showAds, purchase and getTime are entry points the game calls. The
 * ad-free flag lives in SharedPreferences and is mirrored in isAdFree, which the show methods
 * check before acting.
 */
package com.norrorio.general;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.norrorio.hardware.AndroidVersion;
import com.norrorio.uabridge.UnityHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class AbsUnityActivity extends UnityPlayerActivityNew {

    /**
     * Position codes accepted by showFeatureviewRect: LAND_ values pick a spot on a landscape
     * screen and PORT_ values one on a portrait screen. PORT_TOP is also passed as arg2 of every
     * feature-view message there.
     */
    public final static int LAND_BOTTOM = 1;
    public final static int LAND_BOTTOM_LEFT = 2;
    public final static int LAND_TOP_RIGHT = 3;
    public final static int LAND_TOP = 4;
    public final static int PORT_BOTTOM = 11;
    public final static int PORT_TOP = 12;

    /**
     * Name of the SharedPreferences file that holds the ad-free flag, the generic 1/0 prefs and
     * the last purchased index under "AAA". It is a mutable static, so changing it moves all of
     * these to another file.
     */
    public static String PACKAGE_NAME = "com.trex.motocity";
    /**
     * Singleton bridge that receives lifecycle, ad, time and purchase events for the game.
     */
    protected UnityHandler unityHandler = UnityHandler.getInstance();
    /**
     * Loaded from preferences in onCreate and updated by setAdFree. The show-ad methods read this
     * field, not the preferences.
     */
    protected boolean isAdFree;

    /**
     * Built during field initialization, before any subclass constructor body runs, so
     * getPurchaseId() and getSkuId() must not rely on state the subclass sets in its constructor.
     * getSkuId() must return at least 18 entries. The Goods at array position i reports success as
     * onPurchaseSuccess(i), so the position, not the SKU string, is the index the rest of the
     * class and the game use.
     */
    private Store store = new Store(getPurchaseId(),
            new Goods(getSkuId()[0]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(0);
                }
            },
            new Goods(getSkuId()[1]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(1);
                }
            },
            new Goods(getSkuId()[2]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(2);
                }
            },
            new Goods(getSkuId()[3]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(3);
                }
            },
            new Goods(getSkuId()[4]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(4);
                }
            },
            new Goods(getSkuId()[5]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(5);
                }
            },
            new Goods(getSkuId()[6]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(6);
                }
            },
            new Goods(getSkuId()[7]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(7);
                }
            },
            new Goods(getSkuId()[8]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(8);
                }
            },
            new Goods(getSkuId()[9]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(9);
                }
            },
            new Goods(getSkuId()[10]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(10);
                }
            },
            new Goods(getSkuId()[11]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(11);
                }
            },
            new Goods(getSkuId()[12]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(12);
                }
            },
            new Goods(getSkuId()[13]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(13);
                }
            },
            new Goods(getSkuId()[14]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(14);
                }
            },
            new Goods(getSkuId()[15]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(15);
                }
            },
            new Goods(getSkuId()[16]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(16);
                }
            },
            new Goods(getSkuId()[17]) {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    AbsUnityActivity.this.onPurchaseSuccess(17);
                }
            }

    );
    /**
     * purchase(skuid) sends this handler an empty message whose what is the SKU index, e.g.
     * purchase(3) for getSkuId()[3].
     */
    public Handler billHandler = store.getBillingHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Alarms are registered again here and in onResume, onPause and onDestroy. Notifications
        // are cleared here and in onResume, so opening the game dismisses any notification of the
        // app.
        AbsAlarmReceiver.Register(this);
        NotificationHelper.clearNotification(this);
        // Each setup step sits in its own try block, so a failure in billing does not stop the
        // analytics or ad setup.
        try {
            if (isPlatform()) {

                store.onCreate(this);

            }
        } catch (Exception e) {
            Log.d("purchase e", String.valueOf(e.getMessage()));
        }

        try {
            if (isFlurry())
                FlurryAgent.onStartSession(this, getFlurryId());
        } catch (Exception e) {
        }

        try {
            // Read before the ad setup below, so an ad-free player never gets the full-screen
            // close listener or the two handler messages at the end.
            isAdFree = getAdFree();
            if (isPlatform()) {

                Platform.setFull_Admob_ID(getAdmobId());
                Platform.onCreate(this, isLandscape(), isTestTime());

                Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {

                    @Override
                    public void onServerTimeRecived(long servertime) {
                        // A non-positive time means the fetch failed. Only a positive value
                        // reaches unityHandler, so on failure the game receives nothing from this
                        // path.
                        if (servertime <= 0) {
                            Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
                        } else {
                            Log.d("ServerTime", "isTestTime: " + isTestTime());
                            Log.d("ServerTime", "Get ServerTime:" + servertime);
                            unityHandler.onGetServerTime(servertime);
                        }
                    }
                });

                Platform.setInAppBillingStartConsumeListener(new Resources.InAppBillingStartConsumeListener() {

                    @Override
                    public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase,
                                                           IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
                        // Consumption starts only when all three objects are present; otherwise
                        // the callback does nothing.
                        if (mHelper != null && purchase != null && mConsumeFinishedListener != null) {
                            try {
                                // An IllegalStateException from consumeAsync is printed rather
                                // than thrown, so it cannot escape the billing callback.
                                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                if (!isAdFree) {
                    Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

                        @Override
                        public void onFullSCreenClosed() {
                            Log.e("Platform", "onFullSCreenClosed");
                            unityHandler.sendMessage(UnityHandler.Message.onFullScreenClosed);
                        }
                    });
                }

                if (!isAdFree) {
                    // Both message codes are sent only when not ad-free; what they trigger is
                    // decided inside Platform's handler.
                    Platform.getHandler(this).sendEmptyMessage(0);
                    Platform.getHandler(this).sendEmptyMessage(4);
                }

            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }

        /* Remain the screen light while is running the game */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode. The outer check also admits
     * SDK versions up to HONEYCOMB, but the inner check acts only from KITKAT on, so older devices
     * and devices without a navigation bar see no change. onResume calls it each time, so the mode
     * is reapplied on every return to the game.
     */
    public void hideBottomUIMenu() {
        if (hasNavBar(this) &&
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // 0x00000002
                        | View.SYSTEM_UI_FLAG_FULLSCREEN             // 0x00000004
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;      // 0x00001000
                decorView.setSystemUiVisibility(uiOptions);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * Reads the framework's config_showNavigationBar resource. getIdentifier returns 0 when that
     * resource does not exist, and the answer then falls back to whether the device lacks a
     * permanent menu key. The qemu.hw.mainkeys property overrides the resource: "1" means no bar,
     * "0" means a bar, and any other value, including null, keeps the resource value.
     */
    public static boolean hasNavBar(Context context) {
        android.content.res.Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.get by reflection. Below KITKAT, or if any step
     * throws, the result is null, which hasNavBar treats as no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }

        return sNavBarOverride;
    }


    public abstract boolean isTestTime();

    public abstract String getTapjoySecretKey();

    public abstract String getTapjoyAppId();

    public abstract boolean isTapjoy();

    public abstract String getAdmobId();

    public abstract String getFlurryId();

    public abstract String getPurchaseId();

    public abstract String getGAId();

    public abstract String[] getSkuId();

    public abstract boolean isFlurry();

    public abstract boolean isPlatform();

    public abstract boolean isLandscape();

    @Override
    protected void onStart() {
        // customized event
        super.onStart();
        // Each lifecycle callback calls super first, then notifies the game, then Platform when it
        // is enabled.
        unityHandler.sendMessage(UnityHandler.Message.onStart);
        try {
            if (isPlatform()) {
                Platform.onStart();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Doing this on each resume covers returns from the background as well as fresh starts.
        AbsAlarmReceiver.Register(this);
        NotificationHelper.clearNotification(this);


        // customized event
        unityHandler.sendMessage(UnityHandler.Message.onResume);
        try {
            if (isPlatform()) {
                Platform.onResume();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }

        hideBottomUIMenu();
    }


    @Override
    protected void onPause() {
        // customized event
        super.onPause();
        unityHandler.sendMessage(UnityHandler.Message.onPause);
        try {
            if (isPlatform()) {
                Platform.onPause();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
        AbsAlarmReceiver.Register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Ends the Flurry session started in onCreate; any exception is dropped.
            if (isFlurry())
                FlurryAgent.onEndSession(this);
        } catch (Exception e) {
        }

        // customized event
        unityHandler.sendMessage(UnityHandler.Message.onStop);
        try {
            if (isPlatform()) {
                Platform.onStop();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        // customized event
        super.onDestroy();
        unityHandler.sendMessage(UnityHandler.Message.onDestroy);
        try {
            if (isPlatform()) {
                Platform.onDestroy();
                // The store is torn down only when isPlatform() is true, the same condition under
                // which onCreate set it up.
                store.onDestroy();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
        /* Clear the flag which remains the light while is running the game */
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AbsAlarmReceiver.Register(this);
    }

    /**
     * Both overloads forward to Flurry only when isFlurry() is true and drop any exception, so
     * analytics never interrupts the caller.
     */
    public void logEvent(String event) {
        try {
            if (isFlurry())
                FlurryAgent.logEvent(event);
        } catch (Exception e) {
        }
    }

    public void logEvent(String event, Map<String, String> params) {
        try {
            if (isFlurry())
                FlurryAgent.logEvent(event, params);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when Platform is off, the player is ad-free, or the query throws. Only
     * otherwise is Platform's readiness returned.
     */
    public boolean isFullScreenSmallIsReady() {
        try {
            if (isPlatform() && !isAdFree) {
                return Platform.isFullScreenSmallIsReady();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
            return false;
        }

        return false;
    }

    /**
     * Unlike isFullScreenSmallIsReady, this method and isFullScreenShowing ignore the ad-free flag
     * and report Platform's state directly, with false on error or when Platform is off.
     */
    public boolean isFullScreenSmallIsShowing() {
        try {
            if (isPlatform()) {
                return Platform.isFullScreenSmallShowing();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
            return false;
        }

        return false;
    }

    public boolean isFullScreenShowing() {
        try {
            if (isPlatform()) {
                return Platform.isFullScreenShowing();
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
            return false;
        }

        return false;
    }

    /**
     * Does nothing while a full-screen ad is already showing or when the player is ad-free. The
     * message code and its true argument are read by Platform's handler.
     */
    public void showExitAds() {
        try {
            if (isPlatform() && !isFullScreenShowing() && !isAdFree) {
                Message msg = Platform.getHandler(this).obtainMessage(17, true);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Sends the same message, code 16 with true, as hideAds. There is no ad-free check, so it also
     * runs for ad-free players.
     */
    public void hideExitAds() {
        try {
            if (isPlatform()) {
                Message msg = Platform.getHandler(this).obtainMessage(16, true);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Skips when the small full-screen ad is showing or when the player is ad-free. Each request
     * that goes out is also logged to Flurry as the event "sad".
     */
    public void showAds() {
        try {
            if (isPlatform() && !isFullScreenSmallIsShowing() && !isAdFree) {
                Message msg = Platform.getHandler(this).obtainMessage(9, false);
                Platform.getHandler(this).sendMessage(msg);
                logEvent("sad");
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    public void hideAds() {
        try {
            if (isPlatform()) {
                Message msg = Platform.getHandler(this).obtainMessage(16, true);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    public void showFeatureview() {
        try {
            if (isPlatform() && !isAdFree) {
                Message msg = Platform.getHandler(this).obtainMessage(5);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    // /////////////////////////////
    // 	Show promote feature view rect.
    // /////////////////////////////

    public void showFeatureviewRect(int rect) {
        try {
            if (isPlatform() && !isAdFree) {
                // Maps a position constant to a fixed pixel rectangle sent as the message obj,
                // with what 5, arg1 14 and arg2 PORT_TOP in every case. The LAND rectangles lie
                // within 800 by 480 and the PORT ones within 480 by 800. For example, LAND_BOTTOM
                // gives a 600 by 62 strip from (100, 418) to (700, 480). Any other value reaches
                // default and sends nothing.
                switch (rect) {
                    case LAND_BOTTOM:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(100, 418, 700, 480)).sendToTarget();
                        break;

                    case LAND_BOTTOM_LEFT:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(100, 400, 500, 480)).sendToTarget();
                        break;

                    case LAND_TOP_RIGHT:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(350, 0, 800, 80)).sendToTarget();
                        break;

                    case LAND_TOP:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(200, 2, 600, 62)).sendToTarget();
                        break;

                    case PORT_BOTTOM:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(0, 720, 480, 800)).sendToTarget();
                        break;

                    case PORT_TOP:
                        Message.obtain(Platform.getHandler(this), 5,
                                14, PORT_TOP, new Rect(0, 0, 480, 80)).sendToTarget();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Ignores the ad-free flag, so onPurchaseSuccess can call it right after turning ads off.
     */
    public void hideFeatureview() {
        try {
            if (isPlatform()) {
                Message msg = Platform.getHandler(this).obtainMessage(6);
                Platform.getHandler(this).sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Asks the system to open the file at the given path as an APK package through a file URI, in
     * a new task. startActivity is outside any try, so a missing handler activity throws to the
     * caller.
     */
    public void openFile(String str_filePath) {
        File file = new File(str_filePath);
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns the versionName of this package, or an empty string if the lookup throws.
     */
    public String getVersionName() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getAndroidVersion() {
        return AndroidVersion.getVersion();
    }

    /**
     * Any exception from AppHelper.rate is dropped.
     */
    public void rate(String packageName) {
        try {
            AppHelper.rate(this, packageName);
        } catch (Exception e) {
        }
    }

    public void moreGames() {
        try {
            if (isPlatform()) {
                Platform.getHandler(this).sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Log.d("Platform e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * A missing key reads as 0 and so as false. Any stored value other than 1 is false, and an
     * exception also gives false.
     */
    public boolean getAdFree() {
        try {
            SharedPreferences sp = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            return sp.getInt("adFree", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * commit() writes synchronously before the field is updated. If anything throws, the field
     * keeps its old value.
     */
    public void setAdFree(boolean isAdFree) {
        try {
            SharedPreferences sp = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            sp.edit().putInt("adFree", isAdFree ? 1 : 0).commit();
            this.isAdFree = isAdFree;
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same 1/0 encoding, so a key that was never written reads as false.
     */
    public boolean getPref(String key) {
        try {
            SharedPreferences sp = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            return sp.getInt(key, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This uses the same file and 1/0 encoding as the ad-free flag, for any key.
     */
    public void setPref(String key, boolean value) {
        try {
            SharedPreferences sp = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            sp.edit().putInt(key, value ? 1 : 0).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Only the index is sent; values 0 to 17 match the Goods built in the store field.
     */
    public void purchase(int skuid) {
        try {
            if (isPlatform()) {
                billHandler.sendEmptyMessage(skuid);
            }
        } catch (Exception e) {
            Log.d("purchase e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Runs from the Goods callbacks. When Platform is on, it stores the index under "AAA",
     * overwriting any earlier one, and tells the game. For every index except 0 and 6 it also
     * turns ads off and hides the feature view, so index 3 makes the player ad-free while index 6
     * does not. When Platform is off, nothing is recorded.
     */
    public void onPurchaseSuccess(int skuid) {
        try {
            SharedPreferences sp = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
            if (isPlatform()) {
                sp.edit().putInt("AAA", skuid).commit();
                UnityHandler.getInstance().onPurchaseSuccess(skuid);
                //remove ADs
                if (skuid != 0 && skuid != 6) {
                    setAdFree(true);
                    hideFeatureview();
                }
            }
        } catch (Exception e) {
            Log.d("purchase e", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The store gets the result first. super sees it only when the store is null or returns false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //call base for processing purchase notice
        if (store != null && store.onActivityResult(requestCode, resultCode, data)) {
            // handled by the store
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The answer arrives later through the server-time listener set in onCreate, which forwards
     * positive times to unityHandler. That listener exists only if isPlatform() was true during
     * onCreate.
     */
    public void getServerTime() {

        if (isPlatform()) {
            Platform.getServerTime();
        }
    }

    /**
     * Sends the local clock in whole seconds without a network request, e.g. 123456789 ms becomes
     * 123456. It still requires isPlatform().
     */
    public void getTestServerTime() {

        if (isPlatform()) {
            unityHandler.onGetServerTime(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Picks the local clock when isTestTime() is true, else the server. Either way the result
     * reaches the game through unityHandler.onGetServerTime.
     */
    public void getTime() {
        if (isTestTime()) {
            getTestServerTime();
        } else {
            getServerTime();
        }
    }

    /**
     * Checks only the mobile and Wi-Fi networks, and either one being CONNECTED is enough. A null
     * info, as on a device without that radio, counts as down.
     */
    public boolean isNetworkOk() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo tInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (tInfo != null && tInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wInfo != null && wInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Concatenates the telephony device id with the Wi-Fi MAC address. String concatenation turns
     * a null from either call into the text "null" rather than failing.
     */
    public String getUuid() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return tm.getDeviceId() + info.getMacAddress();
    }

    /**
     * Returns the external storage root when it is mounted, otherwise the download cache
     * directory, as a path string.
     */
    public String getStorageRoot() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            sdDir = Environment.getDownloadCacheDirectory();
        }
        return sdDir.toString();
    }

    /**
     * Lets the game clear notifications through the same helper used in onCreate and onResume.
     */
    public void clearNotification() {
        NotificationHelper.clearNotification(this);
    }
}
