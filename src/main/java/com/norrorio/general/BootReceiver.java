package com.norrorio.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This is a receiver for alarm event. When device is boot up, we need call
 * AlarmManager to register all alarms at startup.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * This runs for any broadcast the receiver gets; the intent action is not checked.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AbsAlarmReceiver.Register(context);
    }

}
