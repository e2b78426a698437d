/*
 * Posts an app notification built from string and icon resources and clears notifications again,
 * sharing one NotificationManager kept in a static field. showNotification fills that field
 * lazily, clearNotification(Context) cancels everything and resets it to null, and
 * clearNotification(int) acts only while a manager is held. On Android O and later, notifications
 * go through one fixed channel; earlier versions use the support library builder.
 */
package com.norrorio.general;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationHelper {

    public static String ACTION_ALARM = "com.trex.motocity.android.intent.action.ALARM";
    /**
     * Shared by all three methods. It is null until first needed and again after
     * clearNotification(Context).
     */
    private static NotificationManager sNotificationManager = null;

    /**
     * Channel id and name used only on Android O and later; every notification goes to this one
     * channel.
     */
    static String channelID = "HighwayRider_01";
    static String channelName = "HighwayRiderChannel";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context cxt, int request, int iconID, int titleID, int messageID, Class<?> target) {
        Log.d("NotificationHelper", "showNotification");
        if (sNotificationManager == null)
            sNotificationManager = (NotificationManager) cxt.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(cxt, target);
        // The request code identifies the PendingIntent. FLAG_UPDATE_CURRENT makes a repeat with
        // the same code update the existing one rather than add another.
        PendingIntent pi = PendingIntent.getActivity(cxt, request, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = cxt.getResources().getString(titleID);
        String message = cxt.getResources().getString(messageID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every call with the same id, so all notifications share one channel.
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            sNotificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(cxt, channelID);
            builder.setSmallIcon(iconID)
                    .setLargeIcon(BitmapFactory.decodeResource(cxt.getResources(), iconID))
                    .setContentIntent(pi)
                    .setContentTitle(title)
                    .setContentText(message);
            // The title resource id doubles as the notification id. A second notification with the
            // same title replaces the first, and clearNotification(int) must be given that title
            // id.
            sNotificationManager.notify(titleID, builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt);
            // Below Lollipop no large icon is set; otherwise both builders get the same settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(iconID)
                        .setLargeIcon(BitmapFactory.decodeResource(cxt.getResources(), iconID))
                        .setContentIntent(pi)
                        .setContentTitle(title)
                        .setContentText(message);
            } else {
                builder.setSmallIcon(iconID).setContentIntent(pi)
                        .setContentTitle(title)
                        .setContentText(message);
            }
            sNotificationManager.notify(titleID, builder.build());
        }
    }

    /**
     * The context gives the manager when none is kept yet, as after a restart of the process.
     * cancelAll removes every notification of the app, then the manager is forgotten.
     */
    public static void clearNotification(Context context) {
        if (sNotificationManager == null)
            sNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (sNotificationManager != null) {
            sNotificationManager.cancelAll();
            sNotificationManager = null;
        }
    }

    /**
     * Does nothing when no manager is cached, for example right after clearNotification(Context)
     * reset it, until showNotification runs again.
     */
    public static void clearNotification(int id) {
        if (sNotificationManager != null) {
            sNotificationManager.cancel(id);
        }
    }
}
