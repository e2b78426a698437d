package com.trex.motocity;

import android.content.Context;
import android.content.Intent;

import com.norrorio.general.AbsAlarmReceiver;
import com.norrorio.general.NotificationHelper;

/**
 * When the reminder alarm arrives, a notification that opens the game is shown.
 */
public class AlarmReceiver extends AbsAlarmReceiver {

    static final int REQUEST_CODE = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.showNotification(context, REQUEST_CODE, R.drawable.icon,
                R.string.notification_title, R.string.notification_message, MainActivity.class);
    }
}
