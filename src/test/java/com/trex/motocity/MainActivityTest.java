/*
 * Robolectric tests that drive MainActivity through its lifecycle and public calls, then check the
 * effects through the log lines written by the Platform, Store, FlurryAgent, IabHelper and
 * UnityPlayer classes and through shadows of the alarm, notification, connectivity and telephony
 * services. A message to Unity is detected by the "UABridge.method(argument)" text that
 * UnitySendMessage logs. Platform and Store act on main-looper handlers, so tests idle the looper
 * before asserting. Platform keeps its listeners and ad flags in static fields, which some tests
 * read by reflection.
 */
package com.trex.motocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;


import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.norrorio.general.AbsUnityActivity;
import com.norrorio.general.NotificationHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The runner supplies the Android framework and its shadows, so the activity, its system services
 * and the main looper all run inside this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A game built in test-time mode. */
    public static class TestTimeActivity extends MainActivity {
        /**
         * Only this answer differs from MainActivity, so testTimeModeAnswersFromTheLocalClock can
         * set the local-clock path against the server-time path of the plain game.
         */
        @Override
        public boolean isTestTime() {
            return true;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // the messages posted during those steps, such as Platform requests 0 and 4.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matching is by substring, so the pattern "request 1" would also count requests 16 and 17;
     * the trailing space in patterns like "request 0 " pins the code.
     */
    private static int logs(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                n++;
        return n;
    }

    /**
     * For example, unity("onPurchaseSuccess", "3") looks for "UABridge.onPurchaseSuccess(3)", and
     * an empty argument looks for "()".
     */
    private static boolean unity(String method, String argument) {
        return logs("UnityPlayer", "UABridge." + method + "(" + argument + ")") > 0;
    }

    private SharedPreferences prefs() {
        // The activity's settings file; tests seed it before start() or read it afterwards to see
        // what the activity wrote.
        return context.getSharedPreferences(AbsUnityActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on owner itself, so owner must be the
        // declaring class, e.g. AbsUnityActivity for "store"; a null target reads a static field,
        // as the Platform listener tests do.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** What the store would report for a paid purchase: test code only, the stand-in never pays. */
    private static void paid(MainActivity activity, int index) throws Exception {
        // Takes the Goods array the activity handed to Store and reports success on goods[index]
        // directly, the same entry that purchase(index) asks billingHandler for.
        Store store = (Store) field(AbsUnityActivity.class, activity, "store");
        ((Goods[]) field(Store.class, store, "goods"))[index].onPurchaseSuccess(new Purchase("sku"));
        idle();
    }

    @Test
    public void launchHostsUnityAndSetsUpEverything() {
        MainActivity activity = start();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The screen is kept on while the game runs; lifecycleReachesUnityAndThePlatform expects
        // the flag cleared again after destroy.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(1, logs("Store", "onCreate"));
        assertEquals(1, logs("FlurryAgent", "onStartSession"));
        assertEquals(1, logs("Platform", "request 0 "));
        assertEquals(1, logs("Platform", "request 4 "));
        assertTrue(unity("onStart", "") && unity("onResume", ""));
        // The reminder alarm is expected to be scheduled at launch, with a PendingIntent carrying
        // ACTION_ALARM as AbsAlarmReceiver.Register builds it.
        assertEquals(NotificationHelper.ACTION_ALARM,
                shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void lifecycleReachesUnityAndThePlatform() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Each step must reach Unity as its own message and the platforms as their end-of-session
        // calls.
        controller.pause().stop().destroy();

        assertTrue(unity("onPause", "") && unity("onStop", "") && unity("onDestroy", ""));
        assertEquals(1, logs("Platform", "onStop"));
        assertEquals(1, logs("FlurryAgent", "onEndSession"));
        assertEquals(1, logs("Store", "onDestroy"));
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void navBarOverrideDecidesImmersiveMode() {
        // All three flags together; masking with this value and comparing tells whether every flag
        // or none is set.
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The emulator property set to "0" is expected to make hasNavBar true and switch immersive
        // mode on; "1" below expects neither.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        MainActivity withBar = start();
        assertTrue(AbsUnityActivity.hasNavBar(withBar));
        assertEquals(immersive, withBar.getWindow().getDecorView().getSystemUiVisibility() & immersive);

        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        MainActivity withoutBar = start();
        assertFalse(AbsUnityActivity.hasNavBar(withoutBar));
        assertEquals(0, withoutBar.getWindow().getDecorView().getSystemUiVisibility() & immersive);
    }

    @Test
    public void fullScreenAdsShowAndCloseToUnity() {
        MainActivity activity = start();
        // Platform reports the small ad ready once onCreate has given it an activity.
        assertTrue(activity.isFullScreenSmallIsReady());

        activity.showAds();
        idle();
        assertTrue(activity.isFullScreenSmallIsShowing());
        assertEquals(1, logs("FlurryAgent", "logEvent sad"));
        activity.showAds();
        idle();
        // While a small ad shows, a second showAds must post no further request 9, so the count
        // stays at 1.
        assertEquals("no second small ad while one shows", 1, logs("Platform", "request 9 "));

        activity.hideAds();
        idle();
        assertFalse(activity.isFullScreenSmallIsShowing());
        // hideAds posts request 16; Platform calls the close listener only when an ad was showing,
        // and that call is expected to reach Unity as onFullScreenClosed.
        assertTrue(unity("onFullScreenClosed", ""));

        activity.showExitAds();
        idle();
        assertTrue(activity.isFullScreenShowing());
        activity.hideExitAds();
        idle();
        assertFalse(activity.isFullScreenShowing());
    }

    @Test
    public void adFreeUserGetsNoAdsNorFeatureView() {
        // A stored 1 marks the user ad-free before the activity starts.
        prefs().edit().putInt("adFree", 1).commit();
        MainActivity activity = start();

        activity.showAds();
        activity.showExitAds();
        activity.showFeatureview();
        activity.showFeatureviewRect(AbsUnityActivity.PORT_TOP);
        idle();
        // The bare "request" pattern matches every Platform request, so an ad-free launch is
        // expected to post not even the startup requests 0 and 4.
        assertEquals(0, logs("Platform", "request"));
        // Ad-free overrides Platform, which by itself would report the small ad ready.
        assertFalse(activity.isFullScreenSmallIsReady());
    }

    @Test
    public void featureViewShowsAtKnownPositionsAndHides() {
        MainActivity activity = start();

        activity.showFeatureview();
        activity.showFeatureviewRect(AbsUnityActivity.LAND_TOP_RIGHT);
        // Three calls but only two shows are expected, one of them in LAND_TOP_RIGHT's rectangle;
        // Rect.toString gives the text matched, and the unknown position 99 adds nothing.
        activity.showFeatureviewRect(99);
        idle();
        assertEquals(2, logs("Platform", "feature view shown"));
        assertEquals(1, logs("Platform", "feature view shown in " + new Rect(350, 0, 800, 80)));

        activity.hideFeatureview();
        idle();
        assertEquals(1, logs("Platform", "feature view hidden"));
    }

    @Test
    public void moreGamesAsksThePlatform() {
        start().moreGames();
        idle();
        assertEquals(1, logs("Platform", "more games"));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = start();
        activity.rate("com.example.game");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void openFileOffersTheApk() {
        MainActivity activity = start();
        // The path becomes a file: URI, and the MIME type marks it as an installable package.
        activity.openFile("/sdcard/Download/game.apk");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///sdcard/Download/game.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void deviceAndAppQueries() {
        MainActivity activity = start();
        assertEquals("1.0", activity.getVersionName());
        assertEquals(Build.VERSION.SDK_INT, activity.getAndroidVersion());
        // The device id is set after start, so getUuid is expected to read it at call time and
        // begin with it.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35824005");
        assertTrue(activity.getUuid().startsWith("35824005"));

        // With external storage mounted the root is the external directory; once removed, the
        // download cache directory is used instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), activity.getStorageRoot());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(Environment.getDownloadCacheDirectory().toString(), activity.getStorageRoot());
    }

    @Test
    public void networkCountsOnlyConnectedMobileOrWifi() {
        MainActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype, availability and state; the same
        // disconnected info serves both types.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        assertFalse(activity.isNetworkOk());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isNetworkOk());
    }

    @Test
    public void preferencesAreStoredAsOneOrZero() {
        MainActivity activity = start();
        activity.setAdFree(true);
        activity.setPref("music", false);
        assertEquals(1, prefs().getInt("adFree", -1));
        assertEquals(0, prefs().getInt("music", -1));
        assertTrue(activity.getAdFree());
        assertFalse(activity.getPref("music"));

        // A value other than 1, such as 2, reads as false.
        prefs().edit().putInt("adFree", 2).commit();
        assertFalse("only a stored 1 counts", activity.getAdFree());
    }

    @Test
    public void purchaseIsUnpaidUntilTheStoreReportsIt() throws Exception {
        MainActivity activity = start();
        activity.purchase(3);
        idle();
        // Request 3 reaches Store's handler as what 3, which names goods[3], sku
        // "com.trex.motocity.item3"; no success follows, so "AAA" stays unwritten.
        assertEquals(1, logs("Store", "not bought: com.trex.motocity.item3"));
        assertFalse(prefs().contains("AAA"));

        paid(activity, 3);
        // A success stores the goods index under "AAA", sends it to Unity, turns ads off and hides
        // the feature view.
        assertEquals(3, prefs().getInt("AAA", -1));
        assertTrue(unity("onPurchaseSuccess", "3"));
        assertTrue(activity.getAdFree());
        assertEquals(1, logs("Platform", "feature view hidden"));
    }

    @Test
    public void successForIndexZeroOrSixKeepsAds() throws Exception {
        MainActivity activity = start();
        paid(activity, 0);
        paid(activity, 6);
        // "AAA" holds only the latest index, 6 here; successes for indices 0 and 6 leave the user
        // with ads.
        assertEquals(6, prefs().getInt("AAA", -1));
        assertFalse(activity.getAdFree());
        activity.showAds();
        idle();
        assertTrue(activity.isFullScreenSmallIsShowing());
    }

    @Test
    public void consumeGoesThroughTheGivenHelperOnlyWithAllArguments() throws Exception {
        start();
        // The consume listener is the one the activity registered with Platform, read from its
        // static field.
        Resources.InAppBillingStartConsumeListener listener = (Resources.InAppBillingStartConsumeListener)
                field(Platform.class, null, "consumeListener");
        IabHelper.OnConsumeFinishedListener finished = new IabHelper.OnConsumeFinishedListener() {
        };
        listener.onInAppBillingStartConsume(new IabHelper(), null, finished);
        // With a null purchase nothing is consumed; with one, IabHelper.consumeAsync logs its sku.
        assertEquals(0, logs("IabHelper", "consumed"));
        listener.onInAppBillingStartConsume(new IabHelper(), new Purchase("coins"), finished);
        assertEquals(1, logs("IabHelper", "consumed coins"));
    }

    @Test
    public void serverTimeReachesUnityInSeconds() {
        // Taken before the call, so the check accepts this second or the next in case a second
        // boundary passes.
        long now = System.currentTimeMillis() / 1000;
        start().getTime();
        assertEquals(1, logs("ServerTime", "Get ServerTime:"));
        assertTrue(unity("onGetServerTime", String.valueOf(now))
                || unity("onGetServerTime", String.valueOf(now + 1)));
    }

    @Test
    public void failedServerTimeIsNotSent() throws Exception {
        start();
        ((Resources.GetServerTimeListener) field(Platform.class, null, "serverTimeListener")).onServerTimeRecived(0);
        assertEquals(1, logs("ServerTime", "failed"));
        assertFalse(unity("onGetServerTime", "0"));
    }

    @Test
    public void testTimeModeAnswersFromTheLocalClock() {
        // In test-time mode no server request is logged and Unity gets the local clock in seconds.
        Robolectric.buildActivity(TestTimeActivity.class).setup().get().getTime();
        assertEquals(0, logs("ServerTime", "Get ServerTime:"));
        assertTrue(unity("onGetServerTime", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    @Test
    public void analyticsEventsAreLogged() {
        MainActivity activity = start();
        activity.logEvent("level");
        // The map prints through its toString, which gives the "{stage=3}" matched below.
        activity.logEvent("crash", Collections.singletonMap("stage", "3"));
        assertEquals(1, logs("FlurryAgent", "logEvent level"));
        assertEquals(1, logs("FlurryAgent", "logEvent crash {stage=3}"));
    }

    @Test
    public void alarmShowsNotificationThatOpensTheGameUntilCleared() throws Exception {
        MainActivity activity = start();
        // Firing the scheduled PendingIntent delivers ACTION_ALARM to AlarmReceiver, which shows
        // the notification that opens MainActivity.
        alarms().peekNextScheduledAlarm().operation.send();
        idle();
        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(context.getString(R.string.notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, notifications().getNotificationChannels().size());

        // Clearing is keyed by the title resource id; afterwards a new onReceive shows it again,
        // and the activity's clearNotification must remove it too.
        NotificationHelper.clearNotification(R.string.notification_title);
        assertEquals(0, notifications().size());
        new AlarmReceiver().onReceive(context, new Intent(NotificationHelper.ACTION_ALARM));
        activity.clearNotification();
        assertEquals(0, notifications().size());
        // Left by an earlier process: this one has shown nothing yet.
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        // The notification was posted directly with id 1, AlarmReceiver's request code, and
        // clearNotification must still remove it.
        activity.clearNotification();
        assertEquals(0, notifications().size());
    }

    @Test
    public void bootReschedulesTheOneAlarmADayAhead() {
        long now = System.currentTimeMillis();
        // Each boot broadcast is expected to call Register; its fixed request code and
        // FLAG_UPDATE_CURRENT make the second alarm replace the first.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertEquals("each call replaces the last", 1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(NotificationHelper.ACTION_ALARM, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The trigger must fall within a minute of now plus one day.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - AlarmManager.INTERVAL_DAY) < 60_000);
    }
}
