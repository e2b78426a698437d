package com.norrorio.general;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reminder alarm. The concrete receiver, declared for NotificationHelper.ACTION_ALARM,
 * decides what the alarm shows.
 */
public abstract class AbsAlarmReceiver extends BroadcastReceiver {

    static final int REQUEST_CODE = 0;
    static final long DELAY = AlarmManager.INTERVAL_DAY;

    /**
     * One PendingIntent with a fixed request code, so each call replaces the alarm set before:
     * the reminder comes a day after the last call.
     */
    public static void Register(Context context) {
        Intent intent = new Intent(NotificationHelper.ACTION_ALARM);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY, pi);
    }
}
